package app.widget.dao

import android.util.Log
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import app.widgets.MyWidgetEntity
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetRepo_Impl
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType

class WidgetPrimaryDao(val database: WidgetRepo_Impl) : Dao {
    val insertAdapter = WidgetInsertAdapter()
    val updateAdapter = WidgetUpdateAdapter()

    override fun getAll(): List<MyWidgetEntity> =
        performBlocking(database, true, false, ListQuery(1))

    override suspend fun findById(id: Long): MyWidgetEntity? {
        Log.i("MyWidgetDao", "findById id: $id")
        return performSuspending(database, true, false, IdQuery(id, 0))
    }

    override suspend fun findByTypeAndName(type: WidgetType, name: String): MyWidgetEntity? =
        performSuspending(database, true, false, ConnectionBlock(type, name, 1))

    override suspend fun findOneByTypeAndName(type: WidgetType, name: String): MyWidgetEntity? =
        performSuspending(database, true, false, ConnectionTask(3, type, name))

    override suspend fun update(entity: MyWidgetEntity) {
        performSuspending(database, false, true, ConnectionTask(2, this, entity))
    }

    override suspend fun insertAll(entitys: Array<MyWidgetEntity>) {
        performSuspending(database, false, true, ConnectionBlock(this, entitys, 2))
    }

    override suspend fun findAvailableById(id: Long): MyWidgetEntity? {
        Log.i("MyWidgetDao", "findAvailableById id: $id")
        return performSuspending(database, true, false, IdQuery(id, 1))
    }
}
