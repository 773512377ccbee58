/*
 * A Room database that exposes the widget DAOs, whose implementations Room generates.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.room.RoomDatabase
import app.widget.dao.MyWidgetDao
import app.widget.dao.WidgetDao

abstract class WidgetRepo : RoomDatabase() {

    val widgetDao: WidgetDao get() = widgetDao()
    abstract fun widgetDao(): WidgetDao
    abstract fun myWidgetDao(): MyWidgetDao
    /**
     * Queried by type and name when the preview dialog installs a widget.
     */
    val homeWidgetCellDao: MyWidgetDao get() = myWidgetDao()
    val myWidgetDao: MyWidgetDao get() = myWidgetDao()

    // Failures while ending a transaction are swallowed
    final override fun endTransaction() {
        try {
            super.endTransaction()
        } catch (t: Throwable) {
            val ioExc = Exception("endTransaction failed", t)
        }
    }
}
