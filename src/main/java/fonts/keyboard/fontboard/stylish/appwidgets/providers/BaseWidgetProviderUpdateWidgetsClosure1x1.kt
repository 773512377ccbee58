/*
 * Redraws one placed widget and pushes the result to the launcher. The stored state for the id
 * decides how it is drawn. State that is missing or outdated is replaced by a new row and drawn by
 * the provider's buildViews, and so is state whose entity is not available. Otherwise the entity's
 * DTO chooses a view builder, which runs under a localized context.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.providers

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.Log
import android.widget.RemoteViews
import androidx.room.util.f_2
import app.widget.dto.MyWidgetDto
import fonts.keyboard.fontboard.stylish.appwidgets.buildWidgetKey
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createViewBuilder
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import androidx.appcompat.view.ContextThemeWrapper
import kotlinx.coroutines.CoroutineScope
import app.widget.mapping.WidgetMapper

internal class BaseWidgetProviderUpdateWidgetsClosure1x1(
    private val appWidgetManager: AppWidgetManager,
    private val appWidgetId: Int,
    private val provider: BaseWidgetProvider,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        val maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

        var widgetState = provider.container.widgetDao.getWidgetById(appWidgetId)
        // A null or outdated row is replaced by a new state with this id and the provider's size,
        // and it is inserted before drawing so later lookups find it.
        val views: RemoteViews = if (widgetState == null || widgetState.outdated) {
            widgetState = WidgetState(appWidgetId, widgetSize = provider.widgetSize)
            // Diagnostic text only; the result is not used
            mapOf("appwidget_id" to appWidgetId).toString()
            provider.container.widgetDao.insert(widgetState)
            provider.buildViews(context, widgetState)
        } else {
            widgetState.size = provider.widgetSize
            val widgetEntity =
                provider.container.myWidgetDao.findAvailableById(widgetState.entityId ?: 0L)
            if (widgetEntity == null) {
                mapOf("appwidget_id" to widgetState.appWidgetId).toString()
                provider.buildViews(context, widgetState)
            } else {
                // Stamping the provider's size on the entity before mapping means the DTO, the key
                // and the chosen builder all use this provider's size, not the stored one.
                widgetEntity.size = provider.widgetSize
                val dto: MyWidgetDto = WidgetMapper.toDto(widgetEntity)
                mapOf(
                    "appwidget_id" to widgetState.appWidgetId,
                    "widget_id" to widgetEntity.id,
                    "appwidget_size" to widgetState.size,
                    "key" to buildWidgetKey(dto.type, dto.size, dto.style, dto.id, widgetState.appWidgetId)
                ).toString()
                val builderDto = WidgetMapper.toDto(widgetEntity)
                // Resources that the builder loads resolve with the configuration from
                // LocaleUtils.localizedConfiguration, not the plain context's.
                val localized = ContextThemeWrapper(context, 0).apply {
                    applyOverrideConfiguration(LocaleUtils.localizedConfiguration(context))
                }
                builderDto.createViewBuilder(localized).build(builderDto, widgetState) as RemoteViews
            }
        }
        // runCatching stops a failing updateAppWidget from escaping the coroutine; the error is
        // only logged under the BaseWidgetProvider tag.
        kotlin.runCatching {
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }.onFailure {
            Log.e("BaseWidgetProvider", f_2.S(it))
        }
        views.toString()
    }
}
