// Stand-in for the Sobot chat SDK's ChatUpdate (a type in ChatCallback's signatures only).
package com.sobot.chat.core.listener;

public class ChatUpdate {
}
