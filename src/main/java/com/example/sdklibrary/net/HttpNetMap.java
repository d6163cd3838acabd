/*
 * Builds the form parameter maps sent with server requests, filling in device, network,
 * install-attribution and app identity values read through LeLanSDK and utility classes.
 * getInstance hands out one lazily created HttpNetMap shared by all callers. createHashMap merges
 * a caller's own parameters with these common fields, adds a timestamp in seconds, then signs the
 * sorted, encoded map with the app secret and stores the result under "sign". getGameDataHashMap
 * builds a similar map with a different app_type and no timestamp or signature. Both dereference
 * the CommonParameter from LeLanSDK without a null check, so it has to be in place before either
 * is called.
 */
package com.example.sdklibrary.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.CommonParameter;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.CheckEmulatorUtils;
import com.example.sdklibrary.utils.GeneralUtils;
import com.example.sdklibrary.utils.IPUtils;
import com.example.sdklibrary.utils.MobileInfoUtil;
import com.example.sdklibrary.utils.NativeUtils;
import com.example.sdklibrary.utils.NetAssistUtil;
import com.example.sdklibrary.utils.SharedPreferencesUtils;
import com.example.sdklibrary.utils.SystemUtil;
import com.example.sdklibrary.utils.Util;
import com.example.sdklibrary.utils.encryption.URLSortAndEncode;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public class HttpNetMap {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static HttpNetMap httpMap;

    /**
     * 私有构造方法
     */
    private HttpNetMap() {

    }

    /**
     * 获取实例
     */
    public static HttpNetMap getInstance() {
        // The null test is repeated inside the class lock so two threads racing past the first
        // check still create only one instance.
        if (httpMap == null) {
            synchronized (HttpNetMap.class) {
                if (httpMap == null) {
                    httpMap = new HttpNetMap();
                }
            }
        }
        return httpMap;
    }

    /**
     * 创建HashMap 通常参数
     */
    public Map<String, String> createHashMap(Map<String, String> map) {
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        // A fresh map is built on every call; the caller's map is only read, never modified.
        Map<String, String> hashMap = new HashMap<String, String>();
        if (map != null) {
            // Caller entries go in first, so any caller key that matches a common key below (for
            // example "uid" or "ts") is overwritten by the common value.
            hashMap.putAll(map);
        }
        hashMap.put("ad_channel_id", "0");
        // A null or empty channel id from CommonParameter falls back to LeLanConfig.channel_id
        // turned into a string.
        hashMap.put("channel_id", TextUtils.isEmpty(commonParameter.getChannel_id()) ? "" + LeLanConfig.channel_id : commonParameter.getChannel_id());
        // Both dates come from shared preferences with an empty-string default and pass through
        // String.valueOf, so whatever is stored is sent as text.
        hashMap.put("click_date", String.valueOf(SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "click_date", "")));
        hashMap.put("install_date", String.valueOf(SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "install_date", "")));
        hashMap.put("ip", IPUtils.getIPAddress(LeLanSDK.getInstance().getContext()));//获取 IP

        // app_type is "1" for these signed requests; getGameDataHashMap sends "3".
        hashMap.put("app_type", "1");
        hashMap.put("uid", Util.getRandomUid(LeLanSDK.getInstance().getContext()));
        hashMap.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));

        // MobileInfoUtil.getIMEI is called twice; a null or empty result is sent as an empty
        // string rather than the text "null".
        hashMap.put("imei", TextUtils.isEmpty(MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext())) ? "" : MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext()));
        hashMap.put("android_id", Util.getAndroidID(LeLanSDK.getInstance().getContext()));
        hashMap.put("gps_adid", String.valueOf(SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "google_gaid", "")));
        hashMap.put("referrer", String.valueOf(SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "google_referrer", "")));
        hashMap.put("network", "" + NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext()));
        hashMap.put("user_agent", SystemUtil.getUserAgent());
        hashMap.put("os_ver", SystemUtil.getSystemVersion());
        hashMap.put("model", SystemUtil.getSystemModel());
        hashMap.put("manufacturer", SystemUtil.getDeviceBrand());
        // Emulator detection takes priority: an emulator is reported as "simulator" even if it
        // also looks like a tablet; otherwise the value is "tablet" or "phone".
        hashMap.put("device_type", CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "simulator" : SystemUtil.isPad(LeLanSDK.getInstance().getContext()) ? "tablet" : "phone");
        hashMap.put("network_type", NetAssistUtil.getNetworkTypeStr(LeLanSDK.getInstance().getContext()));
        hashMap.put("mcc", SystemUtil.getMcc(LeLanSDK.getInstance().getContext()));
        hashMap.put("mnc", SystemUtil.getMnc(LeLanSDK.getInstance().getContext()));
        hashMap.put("project_id", commonParameter.getProjectId());
        hashMap.put("app_id", commonParameter.getAppId());
        hashMap.put("dev_str", Util.getImei(LeLanSDK.getInstance().getContext()));
        hashMap.put("sdk_ver", commonParameter.getSdkVer());
        // Whole seconds since the epoch, the integer division dropping milliseconds; for example
        // 12345678 ms becomes "12345".
        hashMap.put("ts", "" + System.currentTimeMillis() / 1000);
        hashMap.put("language", SystemUtil.getLocalLanguageAdaptServerType(LeLanSDK.getInstance().getContext()));
        hashMap.put("game_ver", getVersionName(LeLanSDK.getInstance().getContext()));

        // Every field except sign is in the map at this point, so the signature covers all fields
        // including the caller's; sign itself is added only afterwards, and any put made after
        // this line would be sent outside the signed data.
        String signSource = URLSortAndEncode.sortAndEncode(hashMap);
        // 签名前将编码后的 * 号还原
        if (signSource.contains("%2A")) {
            signSource = signSource.replace("%2A", "*");
        }
        // The secret comes from CommonParameter; the signing itself happens in
        // NativeUtils.getSign, which also receives the SDK context.
        String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), signSource, commonParameter.getApp_secret());
        hashMap.put("sign", sign);
        LeLanLog.d("LeLanProxy sign " + sign);
        return hashMap;
    }

    /**
     * Builds the same device and app fields as createHashMap but takes no caller map, has no ts
     * and no sign entry, and uses app_type "3"; game_ver comes from GeneralUtils.getAppVersionName
     * instead of getVersionName, so callers get an unsigned map.
     */
    public Map<String, String> getGameDataHashMap() {
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("ad_channel_id", "0");
        hashMap.put("channel_id", TextUtils.isEmpty(commonParameter.getChannel_id()) ? "" + LeLanConfig.channel_id : commonParameter.getChannel_id());
        hashMap.put("click_date", String.valueOf(SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "click_date", "")));
        hashMap.put("install_date", String.valueOf(SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "install_date", "")));
        hashMap.put("ip", IPUtils.getIPAddress(LeLanSDK.getInstance().getContext()));//获取 IP

        hashMap.put("app_type", "3");
        hashMap.put("uid", Util.getRandomUid(LeLanSDK.getInstance().getContext()));
        hashMap.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));

        hashMap.put("imei", TextUtils.isEmpty(MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext())) ? "" : MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext()));
        hashMap.put("android_id", Util.getAndroidID(LeLanSDK.getInstance().getContext()));
        hashMap.put("gps_adid", String.valueOf(SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "google_gaid", "")));
        hashMap.put("referrer", String.valueOf(SharedPreferencesUtils.getParam(LeLanSDK.getInstance().getContext(), "google_referrer", "")));
        hashMap.put("network", "" + NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext()));
        hashMap.put("user_agent", SystemUtil.getUserAgent());
        hashMap.put("os_ver", SystemUtil.getSystemVersion());
        hashMap.put("model", SystemUtil.getSystemModel());
        hashMap.put("manufacturer", SystemUtil.getDeviceBrand());
        hashMap.put("device_type", CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "simulator" : SystemUtil.isPad(LeLanSDK.getInstance().getContext()) ? "tablet" : "phone");
        hashMap.put("network_type", NetAssistUtil.getNetworkTypeStr(LeLanSDK.getInstance().getContext()));
        hashMap.put("mcc", SystemUtil.getMcc(LeLanSDK.getInstance().getContext()));
        hashMap.put("mnc", SystemUtil.getMnc(LeLanSDK.getInstance().getContext()));
        hashMap.put("project_id", commonParameter.getProjectId());
        hashMap.put("app_id", commonParameter.getAppId());
        hashMap.put("dev_str", Util.getImei(LeLanSDK.getInstance().getContext()));
        hashMap.put("sdk_ver", commonParameter.getSdkVer());
        hashMap.put("game_ver", GeneralUtils.getAppVersionName(LeLanSDK.getInstance().getContext()));
        hashMap.put("language", SystemUtil.getLocalLanguageAdaptServerType(LeLanSDK.getInstance().getContext()));

        return hashMap;
    }


    /**
     * 根据包名获取游戏的版本号
     */
    public static String getVersionName(Context context) {
        // Defaults to an empty string, which is what comes back when context is null or the
        // package lookup fails.
        String version = "";
        if (context != null) {
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            try {
                // Looks up this app's own package with no extra flags; versionName can itself be
                // null when the package declares none.
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }


}
