/*
 * Answers two questions about home-screen widgets. The first is whether any instance of the small,
 * medium or large provider is placed. The second is which WidgetShowItem list to show; that list
 * is loaded once and then kept in homeWidgets.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.google.android.lib.core.b_2
import fonts.keyboard.fontboard.stylish.appwidgets.entities.WidgetShowItem
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderLarge
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderMedium
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderSmall
import kotlinx.coroutines.O_2
import kotlinx.coroutines.withContext

object WidgetsRepository {
    @JvmField
    var homeWidgets: List<WidgetShowItem> = ArrayList()

    @JvmStatic
    fun hasPlacedWidgets(): Boolean {
        b_2.a()
        return try {
            val manager = AppWidgetManager.getInstance(b_2.a())
            val smallIds = manager.getAppWidgetIds(
                ComponentName(b_2.a(), WidgetProviderSmall::class.java)
            )
            val mediumIds = manager.getAppWidgetIds(
                ComponentName(b_2.a(), WidgetProviderMedium::class.java)
            )
            val largeIds = manager.getAppWidgetIds(
                ComponentName(b_2.a(), WidgetProviderLarge::class.java)
            )
            // Example: one small and two large instances give 1 + 0 + 2 = 3, so the result is
            // true. If any lookup throws, the catch returns false.
            smallIds.size + mediumIds.size + largeIds.size > 0
        } catch (e: Exception) {
            e.message
            false
        }
    }

    suspend fun getHomeWidgetList(context: Context?): List<WidgetShowItem> {
        // Only a non-empty list counts as cached. An empty load result is therefore not
        // remembered, and the next call loads again.
        if (homeWidgets.isNotEmpty()) {
            return homeWidgets
        }
        // loadHomeWidgets runs under withContext in O_2.b, and its result replaces homeWidgets
        // before being returned.
        homeWidgets = withContext(O_2.b) {
            loadHomeWidgets(
                context
            )
        }
        return homeWidgets
    }
}
