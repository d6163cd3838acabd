/*
 * Static lookups of device, package and manifest facts for crash reports. Each reads the platform
 * on every call and keeps no state. Several return "" or "NONE" instead of throwing when a value
 * cannot be had.
 */
package xcrash.report;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device, app and manifest meta-data facts for the crash reports.
 */
public class AppInfoUtils {

    /** The meta-data entry naming the extra app id that enables report signing. */
    public static final String EXTRA_APP_ID = "ExtraAppId";

    /** The raw meta-data value (String, Integer, ...), or null when absent. */
    public static Object getMetaDataValue(Context context, String key) {
        Bundle metaData = metaData(context);
        // An application with no meta-data entries has a null bundle, which yields null for every
        // key.
        return metaData == null ? null : metaData.get(key);
    }

    /** The meta-data value as text, or "" when absent. */
    public static String getMetaDataString(Context context, String key) {
        Object value = getMetaDataValue(context, key);
        // Non-string values become text, so a meta-data integer 12345 gives "12345".
        return value == null ? "" : String.valueOf(value);
    }

    public static String getExtraAppId(Context context) {
        return getMetaDataString(context, EXTRA_APP_ID);
    }

    /** The device's ANDROID_ID, or "". */
    public static String getServerDevStr(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** True when this process is the foreground one. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // The process list is matched by this process's pid. Only IMPORTANCE_FOREGROUND
            // counts, so a process that is merely visible gives false, as does one missing from
            // the list.
            if (p.pid == android.os.Process.myPid()) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName can be unset in the manifest, which gives "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** "widthxheight" in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** The country of the current locale, e.g. "US". */
    public static String getSystemRegion(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getRomInfo() {
        return Build.DISPLAY;
    }

    /** "WIFI", "MOBILE" (or another type name), or "NONE" when offline. */
    public static String getNetworkType(Context context) {
        // Any failure, such as a SecurityException when the network-state permission is missing,
        // also reports "NONE".
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one not yet connected, reports "NONE". Otherwise the type name
            // is upper-cased, e.g. "WIFI".
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return info.getTypeName().toUpperCase(Locale.US);
        } catch (Exception e) {
            return "NONE";
        }
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel gives the manifest label, falling back to the package name when there is none.
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    public static String getProcessName() {
        // Application.getProcessName exists only from API 28. Older systems read this process's
        // kernel command line instead.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            // cmdline holds NUL-separated arguments, the first being the process name, and the
            // scan stops at the first NUL. "com.example.app:push\0" gives "com.example.app:push".
            // At most 256 bytes are read, and an empty file gives n = -1 and the name "".
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    private static Bundle metaData(Context context) {
        try {
            // Without GET_META_DATA the returned ApplicationInfo carries no metaData bundle.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
