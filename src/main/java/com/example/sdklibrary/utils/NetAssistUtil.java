/*
 * Maps the active connection reported by ConnectivityManager to one of eight integer codes, and
 * through getNetworkTypeStr to a short label. The integer method does all the work and the text
 * method only translates its result, so the two agree.
 */
package com.example.sdklibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of connection the device is on, sent with every request.
 */
public class NetAssistUtil {

    /**
     * getNetworkTypeStr's switch depends on these eight values staying distinct.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_MOBILE = 6;
    public static final int NETWORK_OTHER = 7;

    /** One of the NETWORK_ constants: none, Wi-Fi, 2G/3G/4G/5G, other mobile, other (e.g. ethernet). */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service, no active network, and a network that exists but is not yet
            // connected all end as NETWORK_NONE.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            // Only mobile networks reach the subtype switch; every other transport ends here as
            // NETWORK_OTHER.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_OTHER;
            }
            // The subtype is the radio technology; for example, LTE gives 4 and HSPAP gives 3.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN, carrier data carried over Wi-Fi, is counted as 4G here.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NETWORK_5G;
                // Subtypes not listed above, NETWORK_TYPE_UNKNOWN included, fall back to the
                // generic mobile code 6.
                default:
                    return NETWORK_MOBILE;
            }
        } catch (Exception e) {
            // Without ACCESS_NETWORK_STATE the type is unknown.
            return NETWORK_NONE;
        }
    }

    /** The type as text: "none", "wifi", "2g", "3g", "4g", "5g", "mobile" or "other". */
    public static String getNetworkTypeStr(Context context) {
        // Each call queries the system afresh. NETWORK_NONE and any unlisted value map to "none".
        switch (getNetworkType(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_2G:
                return "2g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_5G:
                return "5g";
            case NETWORK_MOBILE:
                return "mobile";
            case NETWORK_OTHER:
                return "other";
            default:
                return "none";
        }
    }
}
