/*
 * Decides whether the app runs on an emulator in two steps. First the Build name fields are
 * matched against known emulator values, then a fixed list of device files is probed for
 * existence. The first match ends the check with true.
 */
package com.example.sdklibrary.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells an emulator from a device by the build's names and the emulator's own files.
 */
public class CheckEmulatorUtils {

    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props"
    };

    public static boolean isEmulator(Context context) {
        // Any single matching field is enough. The brand and device pair only counts when both
        // begin with "generic".
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk_gphone")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)) {
            return true;
        }
        // Reached only when no name matched; one existing path is enough.
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
