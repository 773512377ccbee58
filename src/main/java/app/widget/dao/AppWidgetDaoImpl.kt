/*
 * Implements WidgetDao for the appwidget table by handing each operation to Room's
 * performSuspending on the WidgetRepo_Impl database. Inserts and updates run as writable work
 * inside a transaction. Reads run read-only without a transaction, and their results come back as
 * Any to be cast here. The two adapter fields hold the insert and update statement binders.
 */
package app.widget.dao

import android.util.Log
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetRepo_Impl
import widgets.Appwidget as WidgetState

class AppWidgetDaoImpl(val database: WidgetRepo_Impl) : WidgetDao {
    val insertAdapter = AppWidgetInsertAdapter()

    val updateAdapter = AppWidgetUpdateAdapter()

    override suspend fun insert(vararg data: WidgetState) {
        androidx.room.util.performSuspending(database, false, true, WidgetDaoTask(this, data, 0))
    }

    override suspend fun update(data: WidgetState) {
        androidx.room.util.performSuspending(database, false, true, WidgetQueryTask(0, this, data))
    }

    override suspend fun getWidgetById(id: Int): WidgetState? {
        Log.d("AppwidgetDao", "findById id: $id")
        // The nullable cast lets a null result through, so an id with no matching row can come
        // back as null.
        return androidx.room.util.performSuspending(database, true, false, AppWidgetLoader(id)) as WidgetState?
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAllWidgets(): List<WidgetState> =
        androidx.room.util.performSuspending(database, true, false, WidgetQueries(0)) as List<WidgetState>

    override suspend fun getWidgetsByIds(ids: IntArray): List<WidgetState> {
        val _builder: StringBuilder = StringBuilder()
        _builder.append("SELECT * FROM appwidget WHERE id IN (")
        val _inputSize: Int = ids.size

        androidx.room.util.f_2.h(_builder, _inputSize)
        _builder.append(") AND is_deleted = '0' AND my_widget_id != 'NULL'")
        val _sql: String = _builder.toString()
        Log.d("AppwidgetDao", "findByIdArray ids: ${ids.toList()}")
        @Suppress("UNCHECKED_CAST")
        return androidx.room.util.performSuspending(database, true, false, WidgetQueryTask(1, _sql, ids)) as List<WidgetState>
    }
}
