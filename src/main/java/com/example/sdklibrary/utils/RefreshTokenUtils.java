/*
 * A lazily created singleton sends the current token to AsynchronousOperationUtil.getRefreshtoken
 * and turns the reply into a listener call. A usable token triggers onRefreshSuccess. A reply with
 * another code or no token triggers onRefreshFailure with the server's code and message. A null
 * reply or a transport error triggers onRefreshFailure with 10001.
 */
package com.example.sdklibrary.utils;

import android.text.TextUtils;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.RefreshToken;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.RefreshTokenListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Refreshes the logged-in account's token (token/refreshToken). On success the new token replaces
 * the one in the login data and LeLanConfig.login_token before onRefreshSuccess, so a request
 * retried there carries it.
 */
public class RefreshTokenUtils {
    private static RefreshTokenUtils instance;

    public interface RefreshListener {
        void onRefreshSuccess(String token);

        void onRefreshFailure(int code, String message);
    }

    private RefreshTokenUtils() {
    }

    public static synchronized RefreshTokenUtils getInstance() {
        if (instance == null) {
            instance = new RefreshTokenUtils();
        }
        return instance;
    }

    public void refreshToken(final RefreshListener listener) {
        final LoginData loginData = LeLanSDK.getInstance().getLoginData();
        // The token in the login data wins; LeLanConfig.login_token is only the fallback when no
        // login data is held.
        final String oldToken = loginData != null && loginData.getData() != null
                ? loginData.getData().getToken() : LeLanConfig.login_token;
        Map<String, String> map = new HashMap<>();
        map.put("token", oldToken);
        AsynchronousOperationUtil.getRefreshtoken(map, new RefreshTokenListener() {
            @Override
            public void getnewtokensuccess(RefreshToken refreshToken) {
                if (refreshToken == null) {
                    // A null reply is handled like a transport failure, so the listener gets
                    // 10001.
                    getnewtokenerror();
                } else if (refreshToken.getCode() == 0 && refreshToken.getData() != null
                        && !TextUtils.isEmpty(refreshToken.getData().getToken())) {
                    String token = refreshToken.getData().getToken();
                    // The object updated is the login data read when the request started.
                    if (loginData != null && loginData.getData() != null) {
                        loginData.getData().setToken(token);
                    }
                    LeLanConfig.login_token = token;
                    listener.onRefreshSuccess(token);
                } else {
                    // Code 0 with missing data or an empty token also lands here, passing 0 as the
                    // failure code.
                    listener.onRefreshFailure(refreshToken.getCode(), refreshToken.getMessage());
                }
            }

            @Override
            public void getnewtokenerror() {
                // 10001 marks a local failure. Its message is the string resource in the current
                // language, or "" when that resource is missing.
                listener.onRefreshFailure(10001, LanguageUtils.lanuage(LeLanSDK.getInstance().getContext(), "syhw_server_exection_data_error"));
            }
        });
    }
}
