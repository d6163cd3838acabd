// Stand-in for Sobot's copy of SmartRefreshLayout: unit helper.
package com.sobot.widget.refresh.layout.util;

import android.content.res.Resources;

public class SmartUtil {
    /** dp to whole pixels at the system density. */
    public static int dp2px(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
