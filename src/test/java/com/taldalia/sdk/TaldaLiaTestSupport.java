package com.taldalia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.sdklibrary.base.LeLanSDK;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.taldalia.sdk.utils.URLSortAndEncode;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.LocalServer;

/**
 * Points the SDK at an in-process local server and waits for asynchronous answers.
 */
final class TaldaLiaTestSupport {

    private TaldaLiaTestSupport() {
    }

    /** A local server on a free port, with the TaldaLia and LeLan settings pointing at it. */
    static LocalServer startServer() {
        LocalServer server = LocalServer.start(0);
        TaldaLiaSDK.getInstance().setTaldaLiaServerURL(server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(LeLanSDK.META_SERVER_HOST, server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (background requests answer there). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A guest login made on the server as the LeLan client makes it: {"account","ts","tick","account_name"}. */
    static String channelLogin(LocalServer server, String deviceId) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        params.put("user_type", "1");
        params.put("sign", NativeUtils.sha1Encrypt(null, URLSortAndEncode.encrypt(params) + LocalServer.DEFAULT_APP_SECRET));
        JSONObject data = new JSONObject(TaldaLiaHttpUtils.httpPost(server.baseUrl() + "device/regLogin", params))
                .getJSONObject("data");
        JSONObject login = new JSONObject();
        login.put("account", data.getString("account_id"));
        login.put("ts", data.getString("ts"));
        login.put("tick", data.getString("tick"));
        login.put("account_name", data.optString("name"));
        return login.toString();
    }
}
