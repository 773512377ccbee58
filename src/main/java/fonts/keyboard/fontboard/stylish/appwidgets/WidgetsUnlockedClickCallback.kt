/*
 * Handles two clicks on the unlocked-widgets screen, chosen by kind. Kind 0 flips isEmptyState and
 * refreshes the screen through updateEmptyState. Any other kind takes the picked widget DTO and
 * hands it to useWidget when a positive appWidgetId is bound. Otherwise it opens the size screen
 * for the widget's small-size cell.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Intent
import android.view.View
import app.widget.dto.MyWidgetDto
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize

class WidgetsUnlockedClickCallback(val activity: WidgetsUnlockedActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                p1 as View
                // The flag is flipped first, so updateEmptyState and the edit/done label below
                // both see the new value.
                activity.isEmptyState = activity.isEmptyState.not()
                activity.updateEmptyState(activity.isEmptyState)
                kotlin.reflect.o_2.J(activity, "widget_use", "unlocked", if (activity.isEmptyState) "edit" else "done")
            }
            else -> {
                val dto = p1 as MyWidgetDto
                val widgetId = dto.type.name + dto.style.num
                kotlin.reflect.o_2.J(activity, "widget_use", "unlocked", widgetId)
                if (activity.appWidgetId > 0) {
                    activity.useWidget(dto, widgetId)
                } else {
                    // Needs a non-null dto.name, or the !! throws.
                    val cell = HomeWidgetCell(dto.model.toInt().computeIdForSize(WidgetSize.SMALL), dto.name!!)
                    try {
                        val intent = Intent(activity, WidgetSizeTransActivity::class.java)
                        intent.putExtra("widgetCell", cell)
                        // A failure to start the size screen is swallowed and nothing else
                        // happens.
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
