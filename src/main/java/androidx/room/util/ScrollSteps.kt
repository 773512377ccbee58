/*
 * Frame-rate helpers of the subscribe banner's scrolling rows: the display refresh rate, read once,
 * and the longest distance a fling may move the list in one frame.
 */
package androidx.room.util

import android.content.Context
import android.view.ViewConfiguration
import android.view.WindowManager

/** The display refresh rate in frames per second, -1 until it has been read. */
var cachedRefreshRate = -1

fun maxStepPerFrame(context: Context): Float {
    if (cachedRefreshRate == -1) {
        cachedRefreshRate = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.refreshRate.toInt()
    }
    val rate = if (cachedRefreshRate <= 0) 60 else cachedRefreshRate
    return ViewConfiguration.get(context).scaledMaximumFlingVelocity.toFloat() / rate
}
