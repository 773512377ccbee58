/*
 * Builds one of two objects for WidgetsUnlockedActivity, chosen by type.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.appwidget.AppWidgetManager
import fonts.keyboard.fontboard.stylish.appwidgets.domain.UpdateAppWidgetUseCase
import fonts.keyboard.fontboard.stylish.databinding.ActivityWidgetsUnlockedBinding

class WidgetsUnlockedFactory(
    private val activity: WidgetsUnlockedActivity,
    private val type: Int
) : () -> Any {
    override fun invoke(): Any {
        // Type 0 inflates the activity's view binding. Any other value builds an
        // UpdateAppWidgetUseCase from the activity's current picker items. The result is typed
        // Any, so callers must cast it.
        return when (type) {
            0 -> {
                ActivityWidgetsUnlockedBinding.inflate(activity.getLayoutInflater())
            }
            else -> UpdateAppWidgetUseCase(
                this.activity,
                AppWidgetManager.getInstance(this.activity),
                AppRegistry.getWidgetRepo(),
                this.activity.pickerItems
            )
        }
    }
}
