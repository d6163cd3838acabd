/*
 * Checks a text and a target-language code, asks the network layer for a real-time translation,
 * and reports the result through a TranslateCallback. Input errors are reported at once with codes
 * -1 and -2. A non-zero server code is passed through with its message, and any exception while
 * reading the reply becomes code -3.
 */
package com.example.sdklibrary.utils;

import android.text.TextUtils;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.TranslationInfo;
import com.example.sdklibrary.listener.TranslateCallback;
import com.example.sdklibrary.listener.TranslationinfoListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;

import java.util.HashMap;

public class TranslateUtils {
    private static TranslateUtils translateUtils;

    private TranslateUtils() {
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static TranslateUtils getInstance() {
        if (translateUtils == null) {
            synchronized (TranslateUtils.class) {
                if (translateUtils == null)
                    translateUtils = new TranslateUtils();
            }
        }
        return translateUtils;
    }

    //text要翻译的文本语种目标  targetLanguage翻译成什么相应语言
    public void translate(String text, String targetLanguage, TranslateCallback callback) {
        // A non-empty text is checked before the target language, so a call with both empty
        // reports only -1.
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(text)) {
            callback.onFail(-1, LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_translate_text_not_null"));
            return;
        }

        if (TextUtils.isEmpty(targetLanguage)) {
            callback.onFail(-2, LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_translate_target_language_not_null"));
            return;
        }

        params.put("sentence", text);
        params.put("targetLanguage", targetLanguage);

        AsynchronousOperationUtil.realTimeTranslation(params, new TranslationinfoListener() {
            @Override
            public void translationInfosuccess(TranslationInfo info) {
                try {
                    // Code 0 means success and yields the translated string; a reply with code
                    // 1001, for example, reaches onFail(1001, message).
                    if (info.getCode() == 0) {
                        callback.onSuccess(info.getData().getTranslate());
                        return;
                    }

                    callback.onFail(info.getCode(), info.getMessage());
                } catch (Exception exception) {
                    callback.onFail(-3, LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_translate_fail"));
                }
            }
        });
    }

}
