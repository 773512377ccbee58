package screen

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Window setup of the app's light pages (SettingActivity, AiActivity): dark status-bar icons over
 * the page's light background.
 */
object ScreenSetup {
    @JvmStatic
    fun apply(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }
}
