package com.taldalia.sdk.log;

import android.content.Context;

import xcrash.SYMonitorCrash;

/**
 * The monitoring log's start: onAppAttach, called when the application attaches, starts the
 * crash monitor (the app's start time and the page trail the crash reports give).
 */
public class MonitorLog {

    public static void onAppAttach(Context context) {
        SYMonitorCrash.getInstance().start(context);
        TaldaLiaLog.d("MonitorLog onAppAttach, start time " + SYMonitorCrash.getInstance().startAppTime);
    }
}
