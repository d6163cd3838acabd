package com.example.sdklibrary.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the SDK screens, with no extras.
 */
public class StartActivityUtil {

    /** Opens cls over the current screen, which stays. */
    public static void activityJumpNotFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /** Opens cls and closes the current screen. */
    public static void activityJumpAndFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }
}
