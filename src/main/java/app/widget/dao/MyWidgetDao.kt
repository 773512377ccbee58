/*
 * Declares the data access contract for MyWidgetEntity rows on top of BaseDao: one blocking full
 * read, plus suspending lookups by id or by type and name, and deletion by id.
 */
package app.widget.dao

import app.widget.base.BaseDao
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import app.widget.entity.MyWidgetEntity

interface MyWidgetDao : BaseDao<MyWidgetEntity> {

    fun getAll(): List<MyWidgetEntity>

    suspend fun findById(id: Long): MyWidgetEntity?

    suspend fun findAvailableById(id: Long): MyWidgetEntity?

    suspend fun deleteById(id: Long)

    suspend fun findOneByTypeAndName(type: WidgetType, name: String): MyWidgetEntity?

    suspend fun findByTypeAndName(type: WidgetType, name: String): MyWidgetEntity?

}
