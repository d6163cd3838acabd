package com.taldalia.crash;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves an uncaught crash through {@link CrashSPManager} (type 1), then hands it on to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private static Context mContext;

    private Thread.UncaughtExceptionHandler previousHandler;
    private String version;
    private boolean logCrash;
    private String tag;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /** The application context after {@link #init}, null before. */
    public static Context getmContext() {
        return mContext;
    }

    /**
     * @param version  app version written into each record
     * @param logCrash also write the crash to the log
     * @param tag      tag of the records
     */
    public void init(Context context, String version, boolean logCrash, String tag) {
        mContext = context.getApplicationContext();
        this.version = version;
        this.logCrash = logCrash;
        this.tag = tag;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (logCrash) {
                Log.e(tag, "uncaught exception in " + thread.getName(), ex);
            }
            JSONObject info = new JSONObject();
            info.put("version", version);
            info.put("thread", thread.getName());
            info.put("exception", ex.toString());
            CrashSPManager.getInstance().saveCrashInfo(ex, mContext, 1, info, tag);
        } catch (JSONException | RuntimeException e) {
            Log.e("CrashHandler", "saving the crash failed", e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
