package systembar

import android.view.Window
import androidx.core.view.WindowCompat

/** Colours a dialog window's status and navigation bars, with light bar icons only on a light theme (the feedback success sheet). */
object WindowColorHelper {
    @JvmStatic
    fun applyBarColors(window: Window, statusBar: ColorCallback, navigationBar: ColorCallback) {
        val resources = window.decorView.resources
        window.statusBarColor = statusBar.color
        window.navigationBarColor = navigationBar.color
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = !statusBar.isDark(resources)
        controller.isAppearanceLightNavigationBars = !navigationBar.isDark(resources)
    }
}
