package systembar

import android.view.Window
import androidx.core.view.WindowCompat

/** Draws a window edge to edge with the given status- and navigation-bar styles (the rate dialog's window). */
object SystemBars {
    @JvmStatic
    fun apply(window: Window, statusBar: SystemBarStyle, navigationBar: SystemBarStyle) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        val statusDark = isDark(statusBar, window)
        val navigationDark = isDark(navigationBar, window)
        window.statusBarColor = if (statusDark) statusBar.darkScrim else statusBar.lightScrim
        window.navigationBarColor = if (navigationDark) navigationBar.darkScrim else navigationBar.lightScrim
        controller.isAppearanceLightStatusBars = !statusDark
        controller.isAppearanceLightNavigationBars = !navigationDark
    }

    /** Night mode 2 is dark and 1 light; 0 asks the style's detector (the keyboard's bar colour from its background). */
    private fun isDark(style: SystemBarStyle, window: Window): Boolean =
        style.nightMode == 2 || (style.nightMode == 0 && style.detector.invoke(window.decorView.resources) == true)
}
