package com.example.sdklibrary.floatwindow;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, for sizing the SDK's dialogs and placing the float window.
 */
public class WindowUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
