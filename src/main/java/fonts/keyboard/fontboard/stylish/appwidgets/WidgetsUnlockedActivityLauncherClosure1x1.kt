/*
 * Starts the widget service only once the activity is resumed, suspending until then; any
 * throwable, including cancellation or a destroyed lifecycle while waiting, is caught and dropped.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.lifecycle.withResumed
import fonts.keyboard.fontboard.stylish.appwidgets.services.WidgetService
import kotlinx.coroutines.CoroutineScope

internal class WidgetsUnlockedActivityLauncherClosure1x1(
    private val activity: WidgetsUnlockedActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            activity.withResumed {
                WidgetService.WidgetServiceLauncher.start(activity)
            }
        } catch (throwable: Throwable) {
            // Failure is ignored
            throwable.message
        }
    }
}
