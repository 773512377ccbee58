/*
 * Computes each bar's flag by running its colour provider on the decor view's resources, then
 * picks a styler by API level. The order is fixed: applyStyles runs with both flags before
 * onWindowAttached.
 */
package app.systembar

import android.graphics.Color
import android.os.Build
import android.view.Window

/**
 * Apply the given bar styles to [window], choosing the most appropriate
 * [WindowStyler] based on the running API level.
 */
object SystemBarsHelper {
    private val LIGHT_SCRIM: Int = Color.argb(0xFF, 0xFF, 0xFF, 0xFF)

    private val DARK_SCRIM: Int = Color.argb(0xFF, 27, 27, 27)
    fun applyBarStyles(
        window: Window,
        statusBarStyle: BarStyle,
        navigationBarStyle: BarStyle
    ) {
        val decorView = window.decorView
        val shouldStatus = statusBarStyle.colorProvider.invoke(decorView.resources)
        val shouldNav = navigationBarStyle.colorProvider.invoke(decorView.resources)

        // The first matching branch wins. For example, API 29 gets TransparentStyler and API 27
        // gets SystemBarStyler; anything below 26 falls to BasicSystemBarStyler.
        val styler: WindowStyler = when {
            Build.VERSION.SDK_INT >= 30 -> NoOpTransparentStyler()
            Build.VERSION.SDK_INT >= 29 -> TransparentStyler()
            Build.VERSION.SDK_INT >= 28 -> NoOpWindowStyler()
            Build.VERSION.SDK_INT >= 26 -> SystemBarStyler()
            else -> BasicSystemBarStyler()
        }

        styler.applyStyles(statusBarStyle, navigationBarStyle, window, decorView,
            shouldStatus, shouldNav)
        styler.onWindowAttached(window)
    }
}
