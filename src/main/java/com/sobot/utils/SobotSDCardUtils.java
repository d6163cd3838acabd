/*
 * Builds storage paths for cached files. When external storage is mounted it uses a shared
 * directory before Android 10 and an app-specific downloads subfolder from Android 10 on;
 * otherwise it uses the app's internal files directory. encode percent-encodes CJK characters so
 * they do not break file paths.
 */
package com.sobot.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SD卡相关工具类
 */
public class SobotSDCardUtils {
    private static String TAG = SobotSDCardUtils.class.getSimpleName();

    private static final String ROOT_DIR = "sobot";

    private static final String CACHE_DIR = "cache";

    public static boolean isExitsSdcard() {
        //判断SD卡是否存在
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getSDCardRootPath(Context context) {
        String path = "";
        //判断SD卡是否存在
        if (isExitsSdcard()) {

            // Below Android 10 the shared external root from getRootDir is used; from Android 10,
            // scoped storage limits shared access, so the app's own external downloads directory
            // plus a cache folder is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                path = getRootDir(context) + File.separator;
            } else {
                path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + SobotSDCardUtils.CACHE_DIR+File.separator;
            }
            Log.i(TAG, "SD卡已装入 存储路径：" + path);
        } else {
            // Unlike the other two branches, this path has no trailing separator.
            path = context.getFilesDir().getPath() + File.separator + SobotSDCardUtils.ROOT_DIR;
            Log.i(TAG, "外部存储不可用 存储路径：" + path);
        }
        return path;
    }


    public static String getRootDir(Context mContext) {
        String packageName = "";
        // With a null context no package name is added, so the encoded segment is just the
        // separator and the cache folder.
        if (mContext != null) {
            packageName = mContext.getPackageName();
        }
        // For package a.b this gives the external root, then sobot, then a.b/cache; only CJK
        // characters in the package part are percent-encoded, and separators pass through
        // unchanged.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + SobotSDCardUtils.ROOT_DIR + File.separator + SobotSDCardUtils.encode(packageName + File.separator + SobotSDCardUtils.CACHE_DIR);
    }


    /**
     * 获取应用私有文件目录路径
     *
     * @return 应用私有文件目录路径
     */
    public static String getPrivatePath(Context context) {
        return context.getFilesDir().getPath();
    }


    /**
     * 将字符串中的中文内容进行URLEncode
     * 在这里主要用来当文件路径中存在中文时，
     * 需要将其编译否则生成的File path不正常
     *
     * @param input 字符串中存在urlencode情况
     * @return 返回转码后的字符串
     */
    public static String encode(String input) {
        if (input != null) {
            // The matcher runs over the original input while each match is replaced across the
            // whole string. A repeated character is therefore encoded on its first match, and its
            // later matches change nothing. Each common CJK character becomes three %XX byte
            // groups in UTF-8.
            Matcher m = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(input);
            while (m.find()) {
                String character = m.group();
                try {
                    input = input.replaceAll(character,
                            URLEncoder.encode(character, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return input;
    }
}
