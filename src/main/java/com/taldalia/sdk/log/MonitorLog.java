package com.taldalia.sdk.log;

import android.content.Context;

import xcrash.SYMonitorCrash;

/**
 * The monitoring log's start: onAppAttach, called when the application attaches, notes the
 * app's start time (epoch seconds) that the crash reports give.
 */
public class MonitorLog {

    private static long startAppTime;

    public static void onAppAttach(Context context) {
        startAppTime = System.currentTimeMillis() / 1000;
        SYMonitorCrash.getInstance().start(context);
        TaldaLiaLog.d("MonitorLog onAppAttach, start time " + startAppTime);
    }

    public static long getStartAppTime() {
        return startAppTime;
    }
}
