/*
 * Saves or updates the stored state for an app widget, then builds its remote views from the DTO
 * and that state and pushes them to the widget manager.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.util.Log
import app.widget.dto.MyWidgetDto
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.appwidgets.ui.WidgetUi
import kotlinx.coroutines.coroutineScope

suspend operator fun UpdateAppWidgetUseCase.invoke(myWidgetDto: MyWidgetDto, appWidgetId: Int) {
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
        widgetId = appWidgetId, rowId = myWidgetDto.id, widgetSize = myWidgetDto.size
      ).apply { widgetRepo.widgetDao().saveEntity(this) }
      if (existing != null) {
        widgetRepo.widgetDao().updateEntities(widgetState)
      }

      val remoteView = WidgetUi.createViewBuilder(myWidgetDto, context).build(myWidgetDto, widgetState = widgetState)
      appWidgetManager.updateAppWidget(widgetState.widgetId, remoteView)
    }.onFailure { Log.getStackTraceString(it) }
  }
}
