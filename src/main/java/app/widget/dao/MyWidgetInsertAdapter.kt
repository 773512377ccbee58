/*
 * Binds one MyWidgetEntity to an INSERT OR REPLACE into my_widget, filling 25 placeholders in the
 * column order of createQuery. Room's EntityInsertAdapter base takes the SQL and then calls bind
 * for each entity. The id placeholder is wrapped in nullif, so an id of 0 reaches the table as
 * NULL.
 */
package app.widget.dao

import androidx.room.EntityInsertAdapter as StatementAdapter
import app.widget.entity.MyWidgetEntity
import androidx.sqlite.SQLiteStatement as SqlStatement

class MyWidgetInsertAdapter : StatementAdapter<MyWidgetEntity>() {
    /**
     * nullif(?, 0) yields NULL when the bound id is 0 and yields the id otherwise, so id 0 is
     * stored as NULL and id 12 as 12. A stored row that conflicts on a unique key is replaced
     * rather than raising an error.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `my_widget` (`id`,`model`,`widget_name`,`widget_type`,`widget_style`,`widget_size`,`interact_time`,`extra_data`,`extra_json_data`,`unit`,`_ext1`,`_ext2`,`_ext3`,`_ext4`,`_ext5`,`_ext6`,`_long1`,`_long2`,`_long3`,`_long4`,`_long5`,`is_deleted`,`create_time`,`update_time`,`delete_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SqlStatement, value: MyWidgetEntity) {
        // id and model are non-null longs and are bound directly; only the fields that can be null
        // go through a when.
        statement.bindLong(1, value.id)
        statement.bindLong(2, value.model)
        when (val _tmp = value.widgetName) {
            null -> statement.bindNull(3)
            else -> statement.bindText(3, _tmp)
        }

        // widget_type and widget_size hold the name text of their values. When reading,
        // WidgetQueries kind 1 passes widget_type to o_2.T and widget_size to
        // EntityDbHelper.toWidgetSize.
        statement.bindText(4, value.widgetType.name)
        // NULL can be stored here, but WidgetQueries kind 1 applies !! to widget_style and throws
        // on a row without one.
        when (val _tmp = value.widgetStyle) {
            null -> statement.bindNull(5)
            else -> statement.bindText(5, _tmp)
        }

        statement.bindText(6, value.widgetSize.name)
        // interact_time and the three times at indices 23 to 25 are stored as the text o_2.x
        // returns, or as NULL when it returns null.
        val _tmp_2 = kotlin.reflect.o_2.x(value.interactTime)
        when (_tmp_2) {
            null -> statement.bindNull(7)
            else -> statement.bindText(7, _tmp_2)
        }

        when (val _tmp = value.extraData) {
            null -> statement.bindNull(8)
            else -> statement.bindText(8, _tmp)
        }

        when (val _tmp = value.extraJsonData) {
            null -> statement.bindNull(9)
            else -> statement.bindText(9, _tmp)
        }

        when (val _tmp = value.unit) {
            null -> statement.bindNull(10)
            else -> statement.bindText(10, _tmp)
        }

        when (val _tmp = value.ext1) {
            null -> statement.bindNull(11)
            else -> statement.bindText(11, _tmp)
        }

        when (val _tmp = value.ext2) {
            null -> statement.bindNull(12)
            else -> statement.bindText(12, _tmp)
        }

        when (val _tmp = value.ext3) {
            null -> statement.bindNull(13)
            else -> statement.bindText(13, _tmp)
        }

        when (val _tmp = value.ext4) {
            null -> statement.bindNull(14)
            else -> statement.bindText(14, _tmp)
        }

        when (val _tmp = value.ext5) {
            null -> statement.bindNull(15)
            else -> statement.bindText(15, _tmp)
        }

        when (val _tmp = value.ext6) {
            null -> statement.bindNull(16)
            else -> statement.bindText(16, _tmp)
        }

        when (val _tmp = value.long1) {
            null -> statement.bindNull(17)
            else -> statement.bindLong(17, _tmp)
        }

        when (val _tmp = value.long2) {
            null -> statement.bindNull(18)
            else -> statement.bindLong(18, _tmp)
        }

        when (val _tmp = value.long3) {
            null -> statement.bindNull(19)
            else -> statement.bindLong(19, _tmp)
        }

        when (val _tmp = value.long4) {
            null -> statement.bindNull(20)
            else -> statement.bindLong(20, _tmp)
        }

        when (val _tmp = value.long5) {
            null -> statement.bindNull(21)
            else -> statement.bindLong(21, _tmp)
        }

        // The flag is stored as 1 or 0; readers treat any nonzero value as deleted, and the shown
        // queries select only rows whose flag equals '0'.
        statement.bindLong(22, if (value.isDeleted) 1L else 0L)
        val _tmp_3 = kotlin.reflect.o_2.x(value.createTime)
        when (_tmp_3) {
            null -> statement.bindNull(23)
            else -> statement.bindText(23, _tmp_3)
        }

        val _tmp_4 = kotlin.reflect.o_2.x(value.updateTime)
        when (_tmp_4) {
            null -> statement.bindNull(24)
            else -> statement.bindText(24, _tmp_4)
        }

        val _tmp_5 = kotlin.reflect.o_2.x(value.deleteTime)
        when (_tmp_5) {
            null -> statement.bindNull(25)
            else -> statement.bindText(25, _tmp_5)
        }

    }

}
