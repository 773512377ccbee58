/*
 * The widget screens' service locator: the saved (unlocked) widgets of widgets.db. widgetDao and
 * appWidgetRepository are the my_widget rows' DAO; getUnlockedWidgets lists the live rows.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Context
import app.widget.dao.MyWidgetDao
import app.widget.entity.MyWidgetEntity
import com.google.android.lib.core.AppContext

class AppContainer private constructor() {

    val widgetDao: MyWidgetDao get() = AppRegistry.getWidgetRepo().myWidgetDao

    val appWidgetRepository: AppContainer get() = this

    /** The application Context (AppWidgetManagerProvider looks the widget manager up with it). */
    val context: Context get() = AppContext.a()

    fun getUnlockedWidgets(): List<MyWidgetEntity> = widgetDao.getAll()

    companion object {
        private val instance = AppContainer()

        @JvmStatic
        fun getInstance(): AppContainer = instance

        @JvmStatic
        fun get(): AppContainer = instance
    }
}
