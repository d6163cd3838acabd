/*
 * Gathers static helpers an SDK uses for screen metrics, notch detection, manifest and asset
 * configuration, stored login data, and device and session identifiers. Several helpers keep
 * process-wide state in static fields: the Activity passed to setContext, the channel text read
 * from the APK, and the session id built once per process. Notch detection tries one vendor probe
 * after another, through reflection or package features, and treats any failure as "no notch". The
 * identifier helpers fall back in a fixed order and use SharedPreferencesUtils so that a generated
 * value survives restarts.
 */
package com.example.sdklibrary.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DeviceAdminInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParserException;

public class Util {

    /**
     * Set by createSessionId on first success and returned unchanged for the rest of the process.
     */
    public static String sessionId;
    /**
     * Filled by getChannel only when the APK entry is found; while it stays empty, each getChannel
     * call scans the APK again.
     */
    public static String channelInfo;
    /**
     * Held statically from setContext; getContext returns null until setContext has run.
     */
    private static Activity activity = null;

    public static void setContext(Activity context) {

        activity = context;
    }

    public static Activity getContext() {

        return activity;
    }

    /**
     * Uses the system display density, not any Activity's resources, and rounds half up by adding
     * 0.5 before truncating; with density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(int dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dp2px with the same rounding; with density 2.75, 28 px gives 10.18 + 0.5 = 10.68,
     * truncated to 10 dp.
     */
    public static int px2dp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Working list for hasPermission, cleared on each call so it holds only the permissions denied
     * in the latest check.
     */
    private List<String> mPermissions;

    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;
    /**
     * Passed to isFeatureSupport by hasNotchInScreenAtVoio as the feature to query.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;

    /**
     * Loads the vendor class by name through the caller's class loader and invokes its static
     * hasNotchInScreen; a missing class, a missing method or any other Throwable leaves the result
     * false.
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * Reads a system property through the hidden android.os.SystemProperties.getInt by reflection,
     * with 0 as its default, and only when isXiaomi() is true; on other devices, or when any
     * reflective step throws, the result is 0.
     */
    public static int getInt(String key, Activity context) {
        int ret = 0;
        if (isXiaomi()) {
            try {
                Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
                final Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
                ret = (int) getInt.invoke(systemProperties, key, 0);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Asks the package manager for a device feature; unlike the other probes it has no try block,
     * so it reports only what hasSystemFeature returns.
     */
    public static boolean hasNotchInOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * Probes a vendor class through reflection; each failure is logged under the "test" tag and
     * the method still returns false.
     */
    public static boolean hasNotchInScreenAtVoio(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("com.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            // Returning from finally makes the method yield ret whatever happened in the try,
            // including exceptions the catches do not match.
            return ret;
        }
    }

    /**
     * Short-circuit OR: the property check runs first and later probes run only while earlier ones
     * return false, so the first positive probe decides; each probe reports false when its
     * mechanism is absent.
     */
    public static boolean hasNotchScreen(Activity context) {
        return getInt("ro.miui.notch", context) == 1 || hasNotchAtHuawei(context) || hasNotchInOppo(context) || hasNotchInScreenAtVoio(context);
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    //读取 AndroidManifest 中 meta-data 的整数值
    public static int getIntDataFromXML(Context context, String name) {
        // Returns 0 both when the key is missing and when there is no metadata bundle, so a stored
        // 0 cannot be told apart from absence.
        int ret = 0;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                ret = appInfo.metaData.getInt(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LeLanLog.e("Util getMetaDataFromXML Exception");
        }

        return ret;
    }

    /**
     * Starts from an empty string, but when a metadata bundle exists without the key,
     * Bundle.getString returns null, so callers can get null as well as "".
     */
    public static String getStringDataFromXML(Context context, String name) {
        String ret = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                ret = appInfo.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LeLanLog.e("Util getMetaDataFromXML Exception");
        }

        return ret;
    }

    /**
     * Ignores the context and always returns "0".
     */
    public static String initADConfig(Context context) {
        return "0";
    }

    /**
     * Returns "9999" unless the asset is read and holds an ad_channel_id entry; a failed read, a
     * missing key or a failed close is logged and leaves the default in place.
     */
    public static String getADIDFromAssets(Context context) {

        String adidString = "9999";
        Properties properties = new Properties();
        AssetManager assets = context.getAssets();
        InputStream open = null;
        try {
            LeLanLog.d("AssetsUtils getFromAssets");
            // Despite the .json name, the file goes through Properties.load, which parses
            // key=value or key:value lines, so the channel id is found only if it is written in
            // that form.
            open = assets.open("LeLanADConfig.json");
            /*把KV键对保存到properties对象*/
            properties.load(open);
            /*获取值*/
            String adid = properties.getProperty("ad_channel_id");
            if (adid == null) {
                LeLanLog.e("AssetsUtils getFromAssets ad_channel_id == null ");
            } else {
                adidString = adid;
            }

            LeLanLog.d("AssetsUtils ad_channel_id=" + adidString);
        } catch (IOException e) {
            LeLanLog.e("AssetsUtils getFromAssets e=" + e);
            e.printStackTrace();
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return adidString;

    }

    /**
     * Reads an asset as UTF-8 and joins its lines with no separator, dropping line breaks; on an
     * IOException it prints the error and returns whatever was read so far, possibly an empty
     * string.
     */
    public static String getJsonFromAssets(Context context, String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    //修改密码后  修改本地保存的密码
    public static void changeSharePreferencesPassword(Context context, String password) {
        // Expects at least one saved entry under "selectphone"; get(0) throws on an empty list.
        List<SelectPhone> selectBean = SharedPreferencesUtils.getSelectBean(context, "selectphone");
        SelectPhone selectPhone = selectBean.get(0);
        LeLanLog.d(selectPhone.toString());
        selectPhone.setPassword(password);
        // The first entry is removed and put back at index 0, so the updated object keeps first
        // place before the whole list is written back.
        selectBean.remove(0);
        LeLanLog.d(selectBean.toString());
        selectBean.add(0, selectPhone);
        LeLanLog.d(selectBean.toString());
        SharedPreferencesUtils.putSelectBean(context, selectBean, "selectphone");
    }

    /**
     * Returns the cached channel text when set; otherwise opens the installed APK as a zip and
     * looks for the config entry under META-INF.
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channelInfo)) {
            return channelInfo;
        }
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Lines of the matching entry are joined without separators and cached in
                // channelInfo before returning; the finally block still closes the zip.
                if (name.equals("META-INF/LeLanADConfig.json")) {
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(zipfile.getInputStream(entry), "utf-8"));
                    StringBuffer sb = new StringBuffer();
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    channelInfo = sb.toString();
                    return channelInfo;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the entry is absent or reading fails; nothing is cached, so the next call
        // scans again.
        return "";
    }


    /**
     * Collects each permission that is not granted into mPermissions and returns true only when
     * none are missing; with no arguments it returns true.
     */
    private boolean hasPermission(Context context, String... permissions) {
        mPermissions.clear();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissions.add(permission);
            }
        }

        return mPermissions.size() == 0;
    }

    /**
     * Tries sources in order: the value saved under "phoneimei", MobileInfoUtil.getIMEI, the
     * Android ID, then a value from StringUtils.makeimei, stopping at the first non-empty one.
     * None of these fallbacks is saved back here, and a null context yields "".
     */
    public static String getImei(Context context) {
        String imeistring = "";
        if (context != null) {
            imeistring = (String) SharedPreferencesUtils.getParam(context, "phoneimei", "");
            if (TextUtils.isEmpty(imeistring)) {
                imeistring = MobileInfoUtil.getIMEI(context);
                if (TextUtils.isEmpty(imeistring)) {
                    imeistring = getAndroidID(context);
                    if (TextUtils.isEmpty(imeistring)) {
                        imeistring = StringUtils.makeimei();
                    }
                }
            }
        }
        return imeistring;
    }

    /**
     * Returns "" for a null context or resolver, a null ID, the values "0" or sixteen zeros, and
     * any exception, so callers only need to test for emptiness.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        try {
            if (context == null || context.getContentResolver() == null) {
                return "";
            }
            String androidid = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (androidid == null) {
                return "";
            }
            if (androidid.equals("0")) {
                return "";
            }

            if (androidid.equals("0000000000000000")) {
                return "";
            }
            return androidid;
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Generates an id once with StringUtils.makeimei and stores it under "randomUid", so later
     * calls return the same value; any exception gives "".
     */
    public static String getRandomUid(Context context) {
        try {
            String randomUid = (String) SharedPreferencesUtils.getParam(context, "randomUid", "");
            if (TextUtils.isEmpty(randomUid)) {
                randomUid = StringUtils.makeimei();
                SharedPreferencesUtils.setParam(context, "randomUid", randomUid);
            }
            return randomUid;
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Shares the "randomUid" preference with getRandomUid, so both use the same stored id; the
     * session id is built once per process and cached in sessionId.
     */
    public static String createSessionId(Context context) {
        try {
            if (TextUtils.isEmpty(sessionId)) {
                String randomUid = (String) SharedPreferencesUtils.getParam(context, "randomUid", "");
                if (TextUtils.isEmpty(randomUid)) {
                    randomUid = StringUtils.makeimei();
                    SharedPreferencesUtils.setParam(context, "randomUid", randomUid);
                }
                // Appends whole seconds since the epoch to the uid: with uid "abc" and 1234567 ms,
                // time is "1234" and sessionId becomes "abc1234".
                String time = System.currentTimeMillis() / 1000 + "";
                sessionId = randomUid + time;
            }
            return sessionId;
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Builds a DeviceAdminInfo from the resolve info and discards it; the constructor's checked
     * exceptions pass to the caller.
     */
    private void test(Context context, ResolveInfo ri) throws IOException, XmlPullParserException {
        DeviceAdminInfo adminInfo = new DeviceAdminInfo(context, ri);
    }

}
