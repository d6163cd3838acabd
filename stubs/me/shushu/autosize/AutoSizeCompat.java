// Stand-in for the AndroidAutoSize library's AutoSizeCompat (repackaged as me.shushu.autosize): re-applies the
// app-wide density. No app-wide design size is configured here (no AutoSizeConfig), so the metrics stay as they are.
package me.shushu.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
