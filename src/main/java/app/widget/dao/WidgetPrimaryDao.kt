/*
 * Implements MyWidgetDao by handing each query to Room's performBlocking or performSuspending with
 * a task object and casting the result unchecked. The two flags are read-only and in-transaction,
 * so reads pass true,false and writes pass false,true. getAll blocks the calling thread, while the
 * other methods suspend. The update and insertAll tasks receive this DAO itself along with the
 * entity data.
 */
package app.widget.dao

import android.util.Log
import androidx.sqlite.SQLiteConnection
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import app.widget.entity.MyWidgetEntity
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetRepo_Impl
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType

@Suppress("UNCHECKED_CAST")
class WidgetPrimaryDao(val database: WidgetRepo_Impl) : MyWidgetDao {
    /**
     * Held as fields so that tasks given this DAO can reach one insert adapter and one update
     * adapter instead of building new ones per call.
     */
    val insertAdapter = MyWidgetInsertAdapter()
    val updateAdapter = WidgetUpdateAdapter()

    override fun getAll(): List<MyWidgetEntity> =
        performBlocking(database, true, false, WidgetQueries(1)) as List<MyWidgetEntity>

    /**
     * Logs the id before the lookup; a missing row yields null rather than an error.
     */
    override suspend fun findById(id: Long): MyWidgetEntity? {
        Log.i("MyWidgetDao", "findById id: $id")
        return performSuspending(database, true, false, WidgetLoader(id, 0)) as MyWidgetEntity?
    }

    override suspend fun findByTypeAndName(type: WidgetType, name: String): MyWidgetEntity? =
        performSuspending(database, true, false, WidgetDaoTask(type, name, 1)) as MyWidgetEntity?

    override suspend fun findOneByTypeAndName(type: WidgetType, name: String): MyWidgetEntity? =
        performSuspending(database, true, false, WidgetQueryTask(3, type, name)) as MyWidgetEntity?

    override suspend fun update(entity: MyWidgetEntity) {
        performSuspending(database, false, true, WidgetQueryTask(2, this, entity))
    }

    override suspend fun insertAll(entitys: Array<MyWidgetEntity>) {
        performSuspending(database, false, true, WidgetDaoTask(this, entitys, 2))
    }

    override suspend fun findAvailableById(id: Long): MyWidgetEntity? {
        Log.i("MyWidgetDao", "findAvailableById id: $id")
        return performSuspending(database, true, false, WidgetLoader(id, 1)) as MyWidgetEntity?
    }

    override suspend fun deleteById(id: Long) {
        // Prepares the delete, binds the id to placeholder 1 and steps once; use closes the
        // statement even on failure, and an unknown id deletes nothing.
        performSuspending(database, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM my_widget WHERE id = ?").use { statement ->
                statement.bindLong(1, id)
                statement.step()
            }
        }
    }
}
