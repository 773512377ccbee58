/*
 * Redraws every placed home-screen widget in the app's current locale, on a background thread.
 * invoke launches an IO coroutine that loads all widget rows from the repository. It then builds
 * one context carrying the localized configuration. Each row is either drawn from its stored cell,
 * mapped to a DTO and passed to that DTO's view builder, or drawn by the default builder. The
 * resulting views are pushed to AppWidgetManager under the row's rowId; a row that fails is
 * logged and skipped.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.Log
import android.view.ContextThemeWrapper
import android.widget.RemoteViews

import fonts.keyboard.fontboard.stylish.appwidgets.AppRegistry
import fonts.keyboard.fontboard.stylish.appwidgets.ui.DefaultWidgetBuilder
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createViewBuilder
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils

import app.widget.mapping.WidgetMapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateAppwidgetsWhenLanguageChange(
    val context: Context,
    val appWidgetManager: AppWidgetManager,
) {
    operator fun invoke() {
        // invoke returns at once and keeps no handle to the coroutine, so callers can neither
        // await nor cancel the refresh.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val repo = AppRegistry.getWidgetRepo()
                val dao = repo.widgetDao
                val widgets = dao.getAllWidgets()
                LocaleUtils.getLocaleOrDefault(context).language
                widgets.size
                // Theme 0 keeps the base context's theme; applyOverrideConfiguration must run
                // before the wrapper's resources are first read, which is why it comes straight
                // after construction.
                val wrappedContext = ContextThemeWrapper(context, 0)
                wrappedContext.applyOverrideConfiguration(LocaleUtils.localizedConfiguration(context))
                widgets.forEach {
                    runCatching {
                    val id = it.myWidgetId
                    val cell = if (id != null) repo.homeWidgetCellDao.findById(id) else null
                    // A row with no widgetId, or whose cell lookup returns null, is drawn by the
                    // default builder.
                    if (cell != null) {
                        // The placed row's size overrides the cell's, so the built views fit where
                        // the widget actually sits.
                        cell.size = it.widgetSize
                        val widgetObj = WidgetMapper.toDto(cell)
                        val builder = widgetObj.createViewBuilder(context = wrappedContext)
                        val rvs = builder.build(widgetObj, it) as RemoteViews
                        appWidgetManager.updateAppWidget(it.rowId, rvs)
                    } else {
                        val builder = DefaultWidgetBuilder(wrappedContext)
                        val rvs = builder.build(it)
                        appWidgetManager.updateAppWidget(it.rowId, rvs)
                    }
                    }.onFailure { e -> Log.e("UpdateAppwidgets", "Widget refresh failed", e) }
                }
            }.onFailure { Log.e("UpdateAppwidgets", "Widget refresh failed", it) }
        }
    }
}
