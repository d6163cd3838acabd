/*
 * One shared instance, created lazily, builds each request on the caller's thread and leaves the
 * sending to AsynchronousOperationUtil. Nothing is returned to the caller.
 */
package com.example.sdklibrary.utils;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.Allbackinfo;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.AllbackinfoListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one log line to the server (sdk/logCollection): {level, event, content}, with the login
 * token and account id when logged in. The answer is only logged.
 */
public class LogCollectionUtil {
    private static LogCollectionUtil instance;

    private LogCollectionUtil() {
    }

    /**
     * The method is synchronized, so two first calls on different threads cannot create two
     * instances.
     */
    public static synchronized LogCollectionUtil getInstance() {
        if (instance == null) {
            instance = new LogCollectionUtil();
        }
        return instance;
    }

    public void logCollect(int level, String event, String content) {
        Map<String, String> map = new HashMap<>();
        // The level is sent as its decimal text; for example, 2 becomes "2".
        map.put("level", String.valueOf(level));
        map.put("event", event);
        map.put("content", content);
        // Sent even when nobody is logged in, with whatever value LeLanConfig.login_token holds at
        // this moment, null included.
        map.put("token", LeLanConfig.login_token);
        LoginData loginData = LeLanSDK.getInstance().getLoginData();
        // Both checks are needed: the login may be missing, or present without data. In either
        // case the account id is left out of the form.
        if (loginData != null && loginData.getData() != null) {
            map.put("account_id", loginData.getData().getAccount_id());
        }
        AsynchronousOperationUtil.logCollect(map, new AllbackinfoListener() {
            @Override
            public void allbackinfosuccess(Allbackinfo allbackinfo) {
                // A null answer logs "none" in place of a code.
                LeLanLog.d("LogCollectionUtil " + event + " code=" + (allbackinfo == null ? "none" : allbackinfo.getCode()));
            }

            @Override
            public void allbackinfoerror() {
                LeLanLog.d("LogCollectionUtil " + event + " failed");
            }
        });
    }
}
