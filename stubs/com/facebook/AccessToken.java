// Stand-in for the Facebook SDK's AccessToken: the token of a stand-in login (see LoginManager), which holds the
// account a test supplied; getCurrentAccessToken() is null until such a login.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    final String token;
    final String userId;
    final String name;

    public AccessToken(String token, String userId, String name) {
        this.token = token;
        this.userId = userId;
        this.name = name;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public static synchronized boolean isCurrentAccessTokenActive() {
        return current != null;
    }
}
