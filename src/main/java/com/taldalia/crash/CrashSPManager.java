package com.taldalia.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps crash and error records in SharedPreferences as a JSON array. Type 1 is an uncaught crash,
 * type 2 an HTTP or pay failure.
 */
public class CrashSPManager {
    private static final String SP_NAME = "taldalia_crash";
    private static final String KEY_RECORDS = "crash_info";
    private static CrashSPManager instance;

    private CrashSPManager() {
    }

    public static synchronized CrashSPManager getInstance() {
        if (instance == null) {
            instance = new CrashSPManager();
        }
        return instance;
    }

    /**
     * Appends {"type", "tag", "time" (ms), "info"} and, for a crash, "stack". Written with commit()
     * so that a crash record is on disk before the process ends.
     */
    public synchronized void saveCrashInfo(Throwable ex, Context context, int type, JSONObject info, String tag) {
        try {
            JSONObject record = new JSONObject();
            record.put("type", type);
            record.put("tag", tag);
            record.put("time", System.currentTimeMillis());
            record.put("info", info);
            if (ex != null) {
                record.put("stack", Log.getStackTraceString(ex));
            }
            JSONArray records = getCrashInfo(context);
            records.put(record);
            prefs(context).edit().putString(KEY_RECORDS, records.toString()).commit();
        } catch (JSONException e) {
            Log.e("CrashSPManager", "saveCrashInfo failed", e);
        }
    }

    /** The saved records, oldest first. */
    public synchronized JSONArray getCrashInfo(Context context) {
        String text = prefs(context).getString(KEY_RECORDS, null);
        if (text != null) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                Log.e("CrashSPManager", "stored records unreadable", e);
            }
        }
        return new JSONArray();
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
