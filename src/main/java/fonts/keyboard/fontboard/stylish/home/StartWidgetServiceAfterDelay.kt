/*
 * After a 50 ms pause, starts the widget service, but only if the splash activity is still at
 * least RESUMED by then.
 */
package fonts.keyboard.fontboard.stylish.home

import androidx.lifecycle.Lifecycle
import fonts.keyboard.fontboard.stylish.appwidgets.services.WidgetService
import kotlinx.coroutines.delay

internal suspend fun SplashActivity.startWidgetServiceAfterDelay() {
    delay(50)

    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        WidgetService.WidgetServiceLauncher.start(this)
    }
}
