/*
 * Reports an ad reward order. callback gathers the app and channel ids with the order fields,
 * signs them, and posts them on a worker thread. The parsed answer goes back to the listener on
 * the main thread.
 */
package com.taldalia.sdk.max;

import android.os.Handler;
import android.os.Looper;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.taldalia.sdk.utils.URLSortAndEncode;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports rewarded-ad orders to the TaldaLia server.
 */
public class RequestUtils {

    private static final String URL_AD_REWARD_CALLBACK = "/ad/rewardCallback";

    /**
     * Sends the order off the main thread, signed like the other TaldaLia requests (sorted,
     * encoded params followed by the app key, SHA-1); the listener hears, on the main thread,
     * onSuccessResult(1, msg) when the server took the order and onFailResult(code, msg)
     * otherwise (-1 when there was no readable answer).
     */
    public static void callback(String uid, String orderNo, String cpAdvId, String adPlaceId, String cpAdPrimeRit,
                                String cpAdPrimeInfo, String extra, final ResultListener listener) {
        final Map<String, String> params = new HashMap<>();
        // The app and channel ids are read from the TaldaLia SDK singleton at call time.
        params.put("appID", String.valueOf(TaldaLiaSDK.getInstance().getAppID()));
        params.put("channelID", String.valueOf(TaldaLiaSDK.getInstance().getCurrChannelId()));
        params.put("uid", uid);
        params.put("orderNo", orderNo);
        params.put("cpAdvId", cpAdvId);
        params.put("adPlaceId", adPlaceId);
        params.put("cpAdPrimeRit", cpAdPrimeRit);
        params.put("cpAdPrimeInfo", cpAdPrimeInfo);
        // A null value, such as a missing extra, stays in the map. It is left out of both the
        // signed string and the posted body, so the two still agree.
        params.put("extra", extra);
        String encoded = URLSortAndEncode.encrypt(params).replace("%2A", "*");
        // The digest goes over the sorted string with the app key appended, and is lowercased
        // before it is sent. Only then is "sign" added, so it never signs itself.
        params.put("sign", NativeUtils.sha1Encrypt(TaldaLiaSDK.getInstance().getContext(),
                encoded + TaldaLiaSDK.getInstance().getAppKey()).toLowerCase());
        final String url = TaldaLiaSDK.getInstance().getTaldaLiaServerURL() + URL_AD_REWARD_CALLBACK;
        // The HTTP call blocks, so it runs on its own thread. params, url and listener are final
        // so the anonymous Runnable can use them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = TaldaLiaHttpUtils.httpPost(url, params);
                int code = -1;
                String msg = "no answer from the TaldaLia server";
                // null means the request itself failed. Any body is parsed, including one sent
                // with an HTTP error status. For example, {"code":1,"message":"ok"} gives
                // onSuccessResult(1, "ok"). {"code":3} gives onFailResult(3, the raw answer).
                // "<html>" gives onFailResult(-1, "bad answer: <html>").
                if (answer != null) {
                    try {
                        JSONObject object = new JSONObject(answer);
                        code = object.optInt("code", -1);
                        msg = object.optString("message", answer);
                    } catch (Exception e) {
                        msg = "bad answer: " + answer;
                    }
                }
                TaldaLiaLog.d("ad reward callback " + params.get("orderNo") + ": " + code + " " + msg);
                final int resultCode = code;
                final String resultMsg = msg;
                // The listener is called on the main looper and without a null check, so a caller
                // must pass one.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 1) {
                            listener.onSuccessResult(resultCode, resultMsg);
                        } else {
                            listener.onFailResult(resultCode, resultMsg);
                        }
                    }
                });
            }
        }, "TaldaLiaAdCallback").start();
    }
}
