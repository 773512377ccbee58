/*
 * A Room database that exposes the widget DAOs, whose implementations Room generates.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.room.RoomDatabase
import app.widget.dao.MyWidgetDao
import app.widget.dao.WidgetDao

abstract class WidgetRepo : RoomDatabase() {

    abstract val widgetDao: WidgetDao
    /**
     * Queried by type and name when the preview dialog installs a widget.
     */
    abstract val homeWidgetCellDao: MyWidgetDao

    // Failures while ending a transaction are swallowed
    final override fun endTransaction() {
        try {
            o()
        } catch (t: Throwable) {
            val ioExc = Exception("endTransaction failed", t)
        }
    }
}
