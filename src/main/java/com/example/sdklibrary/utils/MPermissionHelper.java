package com.example.sdklibrary.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Runtime-permission checks for one screen.
 */
public class MPermissionHelper {

    private final Activity activity;

    public MPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /** True when every one of the permissions is granted. */
    public boolean hasPermission(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
