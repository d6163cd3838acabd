package com.example.sdklibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.example.sdklibrary.base.LeLanSDK;

import java.security.SecureRandom;

/**
 * Small helpers the SDK screens share.
 */
public class GeneralUtils {

    private static final int MIN_DELAY_TIME = 300;
    private static long lastClickTime;

    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz";
    private static final String DIGITS = "23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Hands a result of the SDK's screens to LeLanSDK, which tells the game: 4 a login (LoginData),
     * 21 a new guest registered (LoginData), 22 an account bound (BindingTypeBean). On the main
     * thread it is handled at once, so the login data is kept before the caller goes on.
     */
    public static void sendMessageToCallback(final int what, final Object obj) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LeLanSDK.getInstance().handleCallback(what, obj);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LeLanSDK.getInstance().handleCallback(what, obj);
                }
            });
        }
    }

    /** The app's versionName, or "" when it has none. */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's ANDROID_ID, or "" (the same as Util.getAndroidID). */
    public static String getAndroidID(Context context) {
        return Util.getAndroidID(context);
    }

    /** True when called again within 300 ms of the last call (a double tap). */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = time;
        return flag;
    }

    /** A random guest account name: a letter and nine letters or digits. */
    public static String createAccountName() {
        String chars = LETTERS + DIGITS;
        StringBuilder sb = new StringBuilder();
        sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        for (int i = 0; i < 9; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** A random guest password of 8 characters with letters and digits (the 6-20 rule). */
    public static String createPassword() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
            sb.append(DIGITS.charAt(RANDOM.nextInt(DIGITS.length())));
        }
        return sb.toString();
    }

    /** True when the name is two or more Chinese characters and nothing else. */
    public static Boolean isChaineseName(String name) {
        if (name == null || name.length() < 2) {
            return false;
        }
        for (int i = 0; i < name.length(); ) {
            int codePoint = name.codePointAt(i);
            if (Character.UnicodeScript.of(codePoint) != Character.UnicodeScript.HAN) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }
}
