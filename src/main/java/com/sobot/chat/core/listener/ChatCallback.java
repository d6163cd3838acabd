/*
 * Declares the three notifications a chat session sends to a listener: when it starts, on each
 * update and when it ends, each carrying the session involved.
 */
package com.sobot.chat.core.listener;

import androidx.annotation.NonNull;

import com.sobot.chat.core.session.ChatSession;

/**
 * 介绍 ：会话状态监听
 */
public interface ChatCallback {
    /**
     * 会话开始
     */
    void onStart(ChatSession chatSession);

    /**
     * 会话有更新
     */
    void onUpdate(ChatSession chatSession, @NonNull ChatUpdate chatUpdate);

    /**
     * 会话结束
     */
    void onEnd(ChatSession chatSession);


    /**
     * Empty implementation, so a listener can override only the callbacks it needs.
     */
    class ChatCallbackAdapter implements ChatCallback {

        @Override
        public void onStart(ChatSession chatSession) {

        }

        @Override
        public void onEnd(ChatSession chatSession) {

        }

        @Override
        public void onUpdate(ChatSession chatSession, @NonNull ChatUpdate chatUpdate) {

        }
    }
}
