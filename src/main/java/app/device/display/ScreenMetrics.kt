package app.device.display

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

/**
 * 画面サイズなどのヘルパ
 */
class ScreenMetrics(private val context: Context) {

    /**
     * 画面サイズ (幅, 高さ) を返します。回転処理後の値です。
     */
    fun getScreenSize(): Point {
        // Stays null only if an exception is thrown before the Point is created.
        var size: Point? = null

        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            size = Point()
            display.getSize(size)

        } catch (e: Exception) {
        }

        // Any exception after the Point is created leaves it at (0, 0), so the x < 100 check also
        // catches a partly failed read. For example, a failed read in portrait returns 480x800.
        if ( (size == null) ||
             (size.x < 100)) { // display size が取れなかった等の場合は
            if ( isLandscape()) {
                size = Point(800, 480)
            } else {
                size = Point(480, 800)
            }
        }

        return size
    }

    /**
     * 実際の画面サイズ (幅, 高さ) を返します。回転処理後の値です。
     */
    fun getRealScreenSize(): Point {
        var size: Point? = null

        // getRealSize needs API 17. Older devices fall back to getScreenSize, which applies its
        // own default sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                size = Point()
                display.getRealSize(size)

            } catch (e: Exception) {
            }
            if ( (size == null) ||
                 (size.x < 100)) { // display size が取れなかった等の場合は
                if ( isLandscape()) {
                    size = Point(800, 480)
                } else {
                    size = Point(480, 800)
                }
            }
        } else {
            // Already non-null here, because getScreenSize always returns a Point.
            size = getScreenSize()
        }
        return size
    }

    /**
     * Both fallbacks use this to choose which default is wider.
     */
    fun isLandscape(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    companion object {
        /**
         * Shared static slot, exposed to Java as a plain field. This class never assigns it.
         */
        @JvmField
        var instance: ScreenMetrics? = null
    }
}
