// Stand-in for the Sobot chat SDK's SobotBaseUrl: the API host chats go to.
// Test call: SobotBaseUrl.getApi_Host().
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {
    private static volatile String apiHost;

    public static void setApi_Host(String host) {
        apiHost = host;
    }

    public static String getApi_Host() {
        return apiHost;
    }
}
