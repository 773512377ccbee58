/*
 * Refreshes one home-screen widget from a stored widget description by running updateWidgetBlock
 * in the shared scope with the injected dependencies.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget.dto.MyWidgetDto
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdateAppWidgetUseCase(
    private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val widgetRepo: WidgetRepo,
    private val sharedCoroutineScope: CoroutineScope
) {


    /**
     * Returns at once; the update runs in a launched coroutine, so its failures reach the shared
     * scope, not the caller.
     */
    operator fun invoke(myWidget: MyWidgetDto, appWidgetId: Int) {
        sharedCoroutineScope.launch {
            updateWidgetBlock(context,widgetRepo,myWidget,appWidgetManager,appWidgetId)
        }
    }
}
