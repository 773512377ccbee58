/*
 * Lazily opens one shared Room database file, widgets.db, using double-checked locking on a
 * volatile field, so concurrent first callers all receive the same instance.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.room.Room
import com.google.android.lib.core.AppContext

object AppRegistry {
    @Volatile
    var repo: WidgetRepo? = null

    fun getWidgetRepo(): WidgetRepo {
        return repo ?: synchronized(this) {
            repo ?: Room.databaseBuilder(
                AppContext.a(), WidgetRepo::class.java, "widgets.db"
            )
                .fallbackToDestructiveMigration()
                .build().also { repo = it }
        }
    }
}
