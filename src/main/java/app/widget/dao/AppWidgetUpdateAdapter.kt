/*
 * Binds one WidgetState to an UPDATE OR ABORT on appwidget that rewrites every column of the row
 * whose id matches. Room's EntityDeleteOrUpdateAdapter base takes the SQL and calls bind for each
 * value. The first 18 placeholders fill the SET list in column order, and the 19th fills the WHERE
 * clause. Under OR ABORT, a constraint violation stops the statement and undoes its own changes,
 * while a value whose id has no row changes nothing.
 */
package app.widget.dao

import androidx.room.EntityDeleteOrUpdateAdapter as StatementAdapter
import widgets.Appwidget as WidgetState
import androidx.sqlite.SQLiteStatement as SqlStatement

class AppWidgetUpdateAdapter : StatementAdapter<WidgetState>() {
    override fun createQuery(): String =
        "UPDATE OR ABORT `appwidget` SET `id` = ?,`my_widget_id` = ?,`widget_size` = ?,`extra_json_data` = ?,`_ext0` = ?,`_ext1` = ?,`_ext2` = ?,`_ext3` = ?,`_ext4` = ?,`_long0` = ?,`_long1` = ?,`_long2` = ?,`_long3` = ?,`_long4` = ?,`is_deleted` = ?,`create_time` = ?,`update_time` = ?,`delete_time` = ? WHERE `id` = ?"

    /**
     * Indices 1 to 18 use the same order and conversions as AppWidgetInsertAdapter, so a column
     * change has to be made in both classes.
     */
    override fun bind(statement: SqlStatement, value: WidgetState) {
        // The id is bound twice, at 1 for SET and at 19 for WHERE; for id 5 the statement sets id
        // to 5 where id is 5, so the row keeps its key.
        statement.bindLong(1, value.id.toLong())
        when (val _tmp = value.myWidgetId) {
            null -> statement.bindNull(2)
            else -> statement.bindLong(2, _tmp)
        }

        statement.bindText(3, value.widgetSize.name)
        when (val _tmp = value.extraJsonData) {
            null -> statement.bindNull(4)
            else -> statement.bindText(4, _tmp)
        }

        when (val _tmp = value.ext0) {
            null -> statement.bindNull(5)
            else -> statement.bindText(5, _tmp)
        }

        when (val _tmp = value.ext1) {
            null -> statement.bindNull(6)
            else -> statement.bindText(6, _tmp)
        }

        when (val _tmp = value.ext2) {
            null -> statement.bindNull(7)
            else -> statement.bindText(7, _tmp)
        }

        when (val _tmp = value.ext3) {
            null -> statement.bindNull(8)
            else -> statement.bindText(8, _tmp)
        }

        when (val _tmp = value.ext4) {
            null -> statement.bindNull(9)
            else -> statement.bindText(9, _tmp)
        }

        when (val _tmp = value.long0) {
            null -> statement.bindNull(10)
            else -> statement.bindLong(10, _tmp)
        }

        when (val _tmp = value.long1) {
            null -> statement.bindNull(11)
            else -> statement.bindLong(11, _tmp)
        }

        when (val _tmp = value.long2) {
            null -> statement.bindNull(12)
            else -> statement.bindLong(12, _tmp)
        }

        when (val _tmp = value.long3) {
            null -> statement.bindNull(13)
            else -> statement.bindLong(13, _tmp)
        }

        when (val _tmp = value.long4) {
            null -> statement.bindNull(14)
            else -> statement.bindLong(14, _tmp)
        }

        // The flag is stored as 1 or 0, matching what the insert adapter writes.
        statement.bindLong(15, if (value.isDeleted) 1L else 0L)
        val _tmp_2 = kotlin.reflect.o_2.x(value.createTime)
        when (_tmp_2) {
            null -> statement.bindNull(16)
            else -> statement.bindText(16, _tmp_2)
        }

        val _tmp_3 = kotlin.reflect.o_2.x(value.updateTime)
        when (_tmp_3) {
            null -> statement.bindNull(17)
            else -> statement.bindText(17, _tmp_3)
        }

        val _tmp_4 = kotlin.reflect.o_2.x(value.deleteTime)
        when (_tmp_4) {
            null -> statement.bindNull(18)
            else -> statement.bindText(18, _tmp_4)
        }

        statement.bindLong(19, value.id.toLong())
    }

}
