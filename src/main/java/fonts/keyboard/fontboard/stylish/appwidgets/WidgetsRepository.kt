/*
 * Answers two questions about home-screen widgets. The first is whether any instance of the small,
 * medium or large provider is placed. The second is which WidgetShowItem list to show; that list
 * is loaded once and then kept in homeWidgets.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.google.android.lib.core.AppContext
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.entities.WidgetShowItem
import fonts.keyboard.fontboard.stylish.appwidgets.enums.BatteryStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.TimeStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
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
        AppContext.a()
        return try {
            val manager = AppWidgetManager.getInstance(AppContext.a())
            val smallIds = manager.getAppWidgetIds(
                ComponentName(AppContext.a(), WidgetProviderSmall::class.java)
            )
            val mediumIds = manager.getAppWidgetIds(
                ComponentName(AppContext.a(), WidgetProviderMedium::class.java)
            )
            val largeIds = manager.getAppWidgetIds(
                ComponentName(AppContext.a(), WidgetProviderLarge::class.java)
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

    /**
     * The gallery: a "MostPopular" title with a small+medium+medium row, then per widget type a
     * title (its name) and rows of every style: "SS" two small faces, "M" a medium one and "L" a
     * large one. A cell's model is type*100000 + 1000 + style*10 + size, its name the style's.
     */
    fun loadHomeWidgets(context: Context?): List<WidgetShowItem> {
        fun cell(type: WidgetType, style: WidgetStyle, size: WidgetSize) =
            HomeWidgetCell(type.type * 100000 + 1000 + style.num * 10 + size.size, style.getName())
        val list = ArrayList<WidgetShowItem>()
        list.add(WidgetShowItem(ArrayList(), "MostPopular"))
        list.add(WidgetShowItem(arrayListOf(cell(WidgetType.Time, TimeStyle.Text2, WidgetSize.SMALL),
            cell(WidgetType.Time, TimeStyle.Text2, WidgetSize.MEDIUM),
            cell(WidgetType.Battery, BatteryStyle.Battery1, WidgetSize.MEDIUM)), "SMM"))
        for ((type, styles) in listOf(WidgetType.Time to TimeStyle.values().toList<WidgetStyle>(),
                WidgetType.Battery to BatteryStyle.values().toList<WidgetStyle>())) {
            list.add(WidgetShowItem(ArrayList(), type.name))
            for (style in styles) {
                list.add(WidgetShowItem(arrayListOf(cell(type, style, WidgetSize.SMALL), cell(type, style, WidgetSize.SMALL)), "SS"))
                list.add(WidgetShowItem(arrayListOf(cell(type, style, WidgetSize.MEDIUM)), "M"))
                list.add(WidgetShowItem(arrayListOf(cell(type, style, WidgetSize.LARGE)), "L"))
            }
        }
        return list
    }
}
