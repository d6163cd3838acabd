package com.taldalia.sdk.verify;

/**
 * The TaldaLia server's answer to a verified channel login: the TaldaLia user id, the user
 * name, the session token and whether this was the account's first login (1) or not (0).
 */
public class UToken {

    private final String uid;
    private final String username;
    private final String token;
    private final int isFirstLogin;

    public UToken(String uid, String username, String token, int isFirstLogin) {
        this.uid = uid;
        this.username = username;
        this.token = token;
        this.isFirstLogin = isFirstLogin;
    }

    public String getUID() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public int getIsFirstLogin() {
        return isFirstLogin;
    }
}
