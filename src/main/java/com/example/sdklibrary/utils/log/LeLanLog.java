/*
 * Wraps android.util.Log so that every call first checks the static DEBUGModel flag, and nothing
 * is written while it is false. Calls without a tag use TAG, and the error calls put the SDK
 * version string in front of the message.
 */
package com.example.sdklibrary.utils.log;

import android.util.Log;

/**
 * DEBUGModel 为true时,日志开启,false关闭.
 */
public class LeLanLog {
    public static final String LeLanSDK_Version = "V4.2.4";
    /**
     * This field is public and mutable, so assigning it changes the tag of every later untagged
     * call.
     */
    public static String TAG = "LeLanSDK--";
    public static boolean DEBUGModel = true;   //log输出模式开启或关闭.

    public static void d(String msg) {
        if(DEBUGModel){
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(DEBUGModel){
            Log.d(tag, msg);
        }

    }

    public static void i(String msg) {

        if(DEBUGModel){
            Log.i(TAG, msg);
        }

    }

    public static void i(String tag, String msg) {

        if(DEBUGModel){
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {

        if(DEBUGModel){
            Log.w(TAG, msg);
        }

    }




    public static void e(String msg) {
        if(DEBUGModel){
            if(DEBUGModel){
                // For example, e("timeout") logs "LeLanSDK_Version:V4.2.4ErrorMessage:timeout"
                // under TAG, with no separator between the parts.
                Log.e(TAG, "LeLanSDK_Version:"+LeLanSDK_Version+"ErrorMessage:"+msg);
            }
        }

    }

    public static void e(String tag, String msg) {
        if(DEBUGModel){
            if(DEBUGModel){
                Log.e(tag, "LeLanSDK_Version:"+LeLanSDK_Version+"ErrorMessage:"+msg);
            }
        }

    }
}
