package com.taldalia.sdk.log;

import android.util.Log;

/**
 * The TaldaLia layer's log, under one tag.
 */
public class TaldaLiaLog {

    private static final String TAG = "TaldaLiaSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
