/*
 * Saves or updates the stored state for an app widget, then builds its remote views from the DTO
 * and that state and pushes them to the widget manager.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.Log
import android.widget.RemoteViews
import app.widget.dto.MyWidgetDto
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetRepo
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createViewBuilder
import kotlinx.coroutines.coroutineScope

suspend fun updateWidgetBlock(
  context: Context, widgetRepo: WidgetRepo, myWidgetDto: MyWidgetDto, appWidgetManager: AppWidgetManager, appWidgetId: Int
) {
  coroutineScope {
    // Any exception from the DAO, view building or update ends up in onFailure instead of
    // propagating.
    runCatching {
      val dao = widgetRepo.widgetDao()
      // The stored state is copied with myWidgetDto.id passed in. A null result means no state
      // exists yet for appWidgetId.
      val existing = dao.getWidgetById(appWidgetId)?.copyWithWidgetId(myWidgetDto.id)
      // A new state is saved; an already stored one is updated.
      val widgetState: WidgetState = existing ?: WidgetState(
        id = appWidgetId, myWidgetId = myWidgetDto.id, widgetSize = myWidgetDto.size
      ).apply { widgetRepo.widgetDao().insert(this) }
      if (existing != null) {
        widgetRepo.widgetDao().update(widgetState)
      }

      val remoteView = myWidgetDto.createViewBuilder(context).build(myWidgetDto, state = widgetState) as RemoteViews
      appWidgetManager.updateAppWidget(widgetState.appWidgetId, remoteView)
    }.onFailure { Log.e("updateWidgetBlock", Log.getStackTraceString(it)) }
  }
}
