// Stand-in for the Sobot chat SDK's SobotLogUtils: info logging through android.util.Log.
package com.sobot.utils;

import android.util.Log;

public class SobotLogUtils {
    public static void i(String msg) {
        Log.i("sobot_log", msg);
    }
}
