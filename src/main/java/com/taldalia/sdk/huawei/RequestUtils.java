/*
 * Fetches a map of product identifiers from the SDK server by posting signed parameters. When the
 * reply's code is 1, it copies every key/value pair under data into the returned HashMap. Any
 * network, signing or JSON error is logged and the map is returned as filled so far, so callers
 * always get a map, never null.
 */
package com.taldalia.sdk.huawei;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.taldalia.sdk.utils.URLSortAndEncode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RequestUtils {
    private static final String URL_GET_PRODUCT_IDS = "/config/getProductIds";


    public static HashMap<String, String> getProductIds() {
        HashMap<String, String> productIdMap = new HashMap<String, String>();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appID", String.valueOf(TaldaLiaSDK.getInstance().getAppID()));
            params.put("channelID", String.valueOf(TaldaLiaSDK.getInstance().getCurrChannelId()));
            params.put("sdkVersionCode", TaldaLiaSDK.getInstance().getRHSDKVersionCode());
            // The signature input is the string from URLSortAndEncode.encrypt with %2A turned back
            // into a literal *, followed by the app key. That input is SHA-1 hashed and
            // lower-cased, and the server must rebuild the same string for the signature to match.
            String signSource = URLSortAndEncode.encrypt(params);
            if (signSource.contains("%2A")) {
                signSource = signSource.replace("%2A", "*");
            }
            signSource = signSource + TaldaLiaSDK.getInstance().getAppKey();
            String sign = NativeUtils.sha1Encrypt(TaldaLiaSDK.getInstance().getContext(), signSource).toLowerCase();
            // sign is added only after hashing, so it is not part of its own input.
            params.put("sign", sign);
            //请求服务器获取商品ID映射
            String url = TaldaLiaSDK.getInstance().getTaldaLiaServerURL() + URL_GET_PRODUCT_IDS;
            String response = TaldaLiaHttpUtils.httpPost(url, params);
            JSONObject jsonObj = new JSONObject(response);
            // Any other code leaves the map empty without logging anything.
            if (jsonObj.getInt("code") == 1) {
                JSONObject dataObj = jsonObj.getJSONObject("data");
                Iterator<String> keys = dataObj.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    String value = dataObj.getString(key);
                    productIdMap.put(key, value);
                }
            }
        } catch (Exception e) {
            TaldaLiaLog.d("getProductIds error: " + e.getMessage());
        }
        return productIdMap;
    }
}
