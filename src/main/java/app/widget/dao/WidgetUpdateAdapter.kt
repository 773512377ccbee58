/*
 * Writes one MyWidgetEntity into an UPDATE OR ABORT statement for the my_widget table. bind fills
 * 26 placeholders in the column order of the query: 25 SET columns followed by the id again for
 * the WHERE clause. Nullable strings and longs become SQL NULL when null, enums are stored by
 * name, the deleted flag becomes 1 or 0, and the three time fields plus interact time pass through
 * o_2.x first.
 */
package app.widget.dao

import app.widget.entity.MyWidgetEntity
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.o_2

class WidgetUpdateAdapter : androidx.room.EntityDeleteOrUpdateAdapter<MyWidgetEntity>() {

    /**
     * A constraint conflict aborts only this statement and undoes its changes. Because id is both
     * set and matched, the key never changes, and each placeholder's position must match its bind
     * index, so adding a column shifts every later index.
     */
    override fun createQuery(): String = "UPDATE OR ABORT `my_widget` SET `id` = ?,`model` = ?,`widget_name` = ?,`widget_type` = ?,`widget_style` = ?,`widget_size` = ?,`interact_time` = ?,`extra_data` = ?,`extra_json_data` = ?,`unit` = ?,`_ext1` = ?,`_ext2` = ?,`_ext3` = ?,`_ext4` = ?,`_ext5` = ?,`_ext6` = ?,`_long1` = ?,`_long2` = ?,`_long3` = ?,`_long4` = ?,`_long5` = ?,`is_deleted` = ?,`create_time` = ?,`update_time` = ?,`delete_time` = ? WHERE `id` = ?"

    override fun bind(
        statement: SQLiteStatement,
        entity: MyWidgetEntity,
    ) {
        // Index 1 sets id to its current value, leaving the key unchanged.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.model)
        val _tmpName: String? = entity.widgetName
        if (_tmpName == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpName)
        }
        // The enum is stored as its constant name, so rows written before a constant is renamed
        // keep the old text.
        val _tmp: String = entity.widgetType.name
        statement.bindText(4, _tmp)
        val _tmpWidgetStyle: String? = entity.widgetStyle
        if (_tmpWidgetStyle == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpWidgetStyle)
        }
        val _tmp_1: String = entity.widgetSize.name
        statement.bindText(6, _tmp_1)
        // o_2.x can return null, and in that case the column is stored as NULL instead of text.
        val _tmp_2: String? = o_2.x(entity.interactTime)
        if (_tmp_2 == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmp_2)
        }
        val _tmpExtraData: String? = entity.extraData
        if (_tmpExtraData == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpExtraData)
        }
        val _tmpExtraJsonData: String? = entity.extraJsonData
        if (_tmpExtraJsonData == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpExtraJsonData)
        }
        val _tmpUnit: String? = entity.unit
        if (_tmpUnit == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpUnit)
        }
        val _tmpExt1: String? = entity.ext1
        if (_tmpExt1 == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpExt1)
        }
        val _tmpExt2: String? = entity.ext2
        if (_tmpExt2 == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, _tmpExt2)
        }
        val _tmpExt3: String? = entity.ext3
        if (_tmpExt3 == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, _tmpExt3)
        }
        val _tmpExt4: String? = entity.ext4
        if (_tmpExt4 == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, _tmpExt4)
        }
        val _tmpExt5: String? = entity.ext5
        if (_tmpExt5 == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, _tmpExt5)
        }
        val _tmpExt6: String? = entity.ext6
        if (_tmpExt6 == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, _tmpExt6)
        }
        // From here to index 21 the nullable longs bind as integers, or as NULL when absent.
        val _tmpLong1: Long? = entity.long1
        if (_tmpLong1 == null) {
            statement.bindNull(17)
        } else {
            statement.bindLong(17, _tmpLong1)
        }
        val _tmpLong2: Long? = entity.long2
        if (_tmpLong2 == null) {
            statement.bindNull(18)
        } else {
            statement.bindLong(18, _tmpLong2)
        }
        val _tmpLong3: Long? = entity.long3
        if (_tmpLong3 == null) {
            statement.bindNull(19)
        } else {
            statement.bindLong(19, _tmpLong3)
        }
        val _tmpLong4: Long? = entity.long4
        if (_tmpLong4 == null) {
            statement.bindNull(20)
        } else {
            statement.bindLong(20, _tmpLong4)
        }
        val _tmpLong5: Long? = entity.long5
        if (_tmpLong5 == null) {
            statement.bindNull(21)
        } else {
            statement.bindLong(21, _tmpLong5)
        }
        // For example, isDeleted true binds 1 and false binds 0, because SQLite has no boolean
        // type.
        val _tmpDelete: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(22, _tmpDelete.toLong())
        val _tmp_3: String? = o_2.x(entity.createTime)
        if (_tmp_3 == null) {
            statement.bindNull(23)
        } else {
            statement.bindText(23, _tmp_3)
        }
        val _tmp_4: String? = o_2.x(entity.updateTime)
        if (_tmp_4 == null) {
            statement.bindNull(24)
        } else {
            statement.bindText(24, _tmp_4)
        }
        val _tmp_5: String? = o_2.x(entity.deleteTime)
        if (_tmp_5 == null) {
            statement.bindNull(25)
        } else {
            statement.bindText(25, _tmp_5)
        }
        // Index 26 fills the WHERE clause; if no row has this id, the update changes zero rows.
        statement.bindLong(26, entity.id)
    }
}
