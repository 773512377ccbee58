package fonts.keyboard.fontboard.stylish.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.withResumed
import fonts.keyboard.fontboard.stylish.appwidgets.services.WidgetService

/**
 * Khi activity ở trạng thái Resumed thì start WidgetService.
 */
class SplashLauncherCoroutine(
    private val activity: ComponentActivity
) {
    suspend operator fun invoke() {
        try {
            // Wait until the activity is at least RESUMED.
            activity.lifecycle.withResumed {
                WidgetService.WidgetServiceLauncher.start(activity)
            }
        } catch (t: Throwable) {
            t.message
        }
    }
}
