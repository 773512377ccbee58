/*
 * Declares Room suspend queries on widget_state that return WidgetState rows for one id (null when
 * absent), for an array of ids, or for every row.
 */
package app.widget.dao

import androidx.room.Dao
import androidx.room.Query
import app.widget.base.BaseDao
import widgets.Appwidget as WidgetState

@Dao
interface WidgetDao:BaseDao<WidgetState> {
    @Query("SELECT * FROM widget_state WHERE id = (:id)")
    suspend fun getWidgetById(id: Int): WidgetState?

    @Query("select * from widget_state")
    suspend fun getAllWidgets():List<WidgetState>

    @Query("SELECT * FROM widget_state WHERE id in (:ids)")
    suspend fun getWidgetsByIds(ids:IntArray): List<WidgetState>
}
