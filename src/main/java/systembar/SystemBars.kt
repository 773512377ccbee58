package systembar

import android.view.Window
import androidx.core.view.WindowCompat

/** Draws a window edge to edge with the given status- and navigation-bar styles (the rate dialog's window). */
object SystemBars {
    @JvmStatic
    fun apply(window: Window, statusBar: SystemBarStyle, navigationBar: SystemBarStyle) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        window.statusBarColor = if (statusBar.nightMode == 2) statusBar.darkScrim else statusBar.lightScrim
        window.navigationBarColor = if (navigationBar.nightMode == 2) navigationBar.darkScrim else navigationBar.lightScrim
        controller.isAppearanceLightStatusBars = statusBar.nightMode == 1
        controller.isAppearanceLightNavigationBars = navigationBar.nightMode == 1
    }
}
