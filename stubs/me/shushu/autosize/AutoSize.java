// Stand-in for the AndroidAutoSize library (repackaged as me.shushu.autosize): autoConvertDensity scales the Activity's
// (and the app's) display metrics so that the screen's width, or height, measures the given design size in dp.
package me.shushu.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        float pixels = isBaseOnWidth ? screen.widthPixels : screen.heightPixels;
        if (sizeInDp <= 0 || pixels <= 0) {
            return;
        }
        float density = pixels / sizeInDp;
        float fontScale = screen.density == 0 ? 1f : screen.scaledDensity / screen.density;
        apply(screen, density, fontScale);
        apply(activity.getApplication().getResources().getDisplayMetrics(), density, fontScale);
    }

    static void apply(DisplayMetrics metrics, float density, float fontScale) {
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
    }
}
