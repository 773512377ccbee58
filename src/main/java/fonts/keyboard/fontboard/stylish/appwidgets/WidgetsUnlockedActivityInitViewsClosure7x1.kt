/*
 * Soft-deletes a widget: after the o_2.J call it shows the empty state if the adapter has no items
 * left, then on the IO dispatcher maps the DTO to an entity, marks it deleted with the current
 * time and updates it through the cell DAO.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import app.widget.dto.MyWidgetDto
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetUnlockedViewModel.UiState
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.EntityDbHelper
import app.widget.mapping.WidgetMapper

internal class WidgetsUnlockedActivityInitViewsClosure7x1(
    private val activity: WidgetsUnlockedActivity,
    private val widgetDto: MyWidgetDto
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        kotlin.reflect.o_2.J(activity, "widget_use", "unlocked", "remove")
        // Requires widgetAdapter to be set; a null adapter throws here before any database write.
        if (activity.widgetAdapter!!.items.size < 1) {
            activity.viewModel.uiState.emit(UiState.Empty)
        }
        // Mark the widget as deleted and store it off the main thread
        withContext(Dispatchers.IO) {
            val entity = WidgetMapper.toEntity(widgetDto)
            entity.deleted = true
            entity.updateTime = Date()
            EntityDbHelper.updateEntities(AppRegistry.getWidgetRepo().homeWidgetCellDao, entity)
        }
    }
}
