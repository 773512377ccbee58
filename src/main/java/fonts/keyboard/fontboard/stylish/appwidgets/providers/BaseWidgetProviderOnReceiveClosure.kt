/*
 * Refreshes only the battery widgets among this provider's placed instances. It gets every id
 * bound to the provider's class, looks up each id's stored entityId through widgetDao, and keeps
 * the ids whose available entity has type Battery. It then passes just those ids to
 * provider.onUpdate.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.providers

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import fonts.keyboard.fontboard.stylish.appwidgets.AppContainerProvider
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import kotlinx.coroutines.CoroutineScope

internal class BaseWidgetProviderOnReceiveClosure(
    private val context: Context,
    private val provider: BaseWidgetProvider
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val mgr = AppWidgetManager.getInstance(context)
        val cn = ComponentName(context, provider.javaClass)
        val ids = mgr.getAppWidgetIds(cn)
        val remained = mutableListOf<Int>()
        ids.forEach { appWidgetId ->
            val entityId =
                AppContainerProvider.container.widgetDao.getWidgetById(appWidgetId)?.entityId ?: return@forEach
            AppContainerProvider.container.myWidgetDao.findAvailableById(entityId)?.let {
                if (it.type == WidgetType.Battery) {
                    remained.add(appWidgetId)
                }
            }
        }
        val am = AppWidgetManager.getInstance(context)
        provider.onUpdate(context, am, remained.toIntArray())
    }
}
