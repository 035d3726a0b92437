/*
 * Returns the default display's size in pixels, starting from DisplayMetrics and replacing it with
 * the full raw size read by reflection where the API level offers a getter.
 */
@file:JvmName("ScreenUtils")

package app.ads.mode

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

fun getScreenSize(context: Context): Point {
    val point = Point(0, 0)
    val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val displayMetrics = DisplayMetrics()
    display.getMetrics(displayMetrics)
    var width = displayMetrics.widthPixels
    var height = displayMetrics.heightPixels
    // API 14-16 expose the full size through hidden getters, API 17+ through getRealSize.
    if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT && Build.VERSION_CODES.JELLY_BEAN >= Build.VERSION.SDK_INT) {
        // Failures are swallowed, so if getRawWidth succeeds but getRawHeight throws, width is raw
        // while height keeps its DisplayMetrics value.
        try {
            width = Display::class.java.getMethod("getRawWidth").invoke(display) as Int
            height = Display::class.java.getMethod("getRawHeight").invoke(display) as Int
        } catch (e: Exception) {
        }

    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        try {
            val point2 = Point()
            Display::class.java.getMethod("getRealSize", Point::class.java).invoke(display, point2)
            width = point2.x
            height = point2.y
        } catch (e: Exception) {
        }

    }
    // The Point is filled only here, so it holds whatever width and height the last successful
    // step set.
    point.x = width
    point.y = height
    return point
}
