// Stand-in for the Sobot chat SDK's ChatSession (a type in ChatCallback's signatures only).
package com.sobot.chat.core.session;

public class ChatSession {
}
