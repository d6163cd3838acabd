package com.taldalia.sdk;

import android.content.Context;

/**
 * Receives the events that EventHandler delivers (991001 login verified, 991009 to background,
 * 991010 activity resumed).
 */
public interface IEventListener {

    void onEvent(Context context, int type, boolean success, String strParams, Object objParams);
}
