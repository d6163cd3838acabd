package com.example.sdklibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.LeLanPayParams;
import com.example.sdklibrary.bean.SelectPhone;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

/**
 * The SDK's own settings in one SharedPreferences file. Values are read and written by the type
 * of the value (String, Integer, Boolean, Float, Long); the saved accounts and the unverified pay
 * orders are JSON lists under a key, and the accounts also in files shared between apps.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "lelan_sdk_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves a value under key, by its type. A null value removes the key.
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value under key with the type of defaultObject; a null default reads a String.
     * The default comes back when nothing of that type is stored.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getPreferences(context);
        try {
            if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            } else {
                return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
            }
        } catch (ClassCastException e) {
            // Stored under another type: the caller gets its default.
            return defaultObject;
        }
    }

    public static void removeParam(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Whether the announcement is to be shown to the logged-in account today: true unless the
     * player ticked "don't show today" on it today (AnnouncementActivity keeps that day of the
     * month under the account id in "ANNOUNCEMENT_NOTICE").
     */
    public static boolean isNoticeDay(Context context) {
        String accountId = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
        if (accountId == null) {
            return true;
        }
        SharedPreferences notice = context.getSharedPreferences("ANNOUNCEMENT_NOTICE", Context.MODE_PRIVATE);
        return notice.getInt(accountId, -1) != Calendar.getInstance().get(Calendar.DATE);
    }

    private static final Type SELECT_PHONE_LIST = new TypeToken<List<SelectPhone>>() {
    }.getType();
    private static final Type PAY_PARAMS_LIST = new TypeToken<List<LeLanPayParams>>() {
    }.getType();

    /** The saved accounts under key, or null when none were saved or the text is not a list. */
    public static List<SelectPhone> getSelectBean(Context context, String key) {
        return fromJson(getPreferences(context).getString(key, null), SELECT_PHONE_LIST);
    }

    public static void putSelectBean(Context context, List<SelectPhone> list, String key) {
        getPreferences(context).edit().putString(key, new Gson().toJson(list, SELECT_PHONE_LIST)).apply();
    }

    /** The kept pay orders under key, or null when none were kept or the text is not a list. */
    public static List<LeLanPayParams> getPayBean(Context context, String key) {
        return fromJson(getPreferences(context).getString(key, null), PAY_PARAMS_LIST);
    }

    public static void putPayParams(Context context, List<LeLanPayParams> list, String key) {
        getPreferences(context).edit().putString(key, new Gson().toJson(list, PAY_PARAMS_LIST)).apply();
    }

    /** The accounts saved in file, or null when it cannot be read or holds no list. */
    public static List<SelectPhone> readbysd(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return fromJson(new String(bytes.toByteArray(), StandardCharsets.UTF_8), SELECT_PHONE_LIST);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Writes the accounts to file as a whole, replacing what it held; nothing when it cannot be written. */
    public static void storetosd(File file, List<SelectPhone> list) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(new Gson().toJson(list, SELECT_PHONE_LIST).getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static <T> List<T> fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
