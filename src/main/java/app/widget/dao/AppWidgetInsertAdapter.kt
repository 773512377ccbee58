/*
 * Binds one WidgetState to an INSERT OR REPLACE into appwidget, so a row that conflicts on a
 * unique key is replaced instead of making the insert fail. Room's EntityInsertAdapter base asks
 * for the SQL text and then calls bind for each value, filling the 18 placeholders in column
 * order.
 */
package app.widget.dao

import androidx.room.EntityInsertAdapter as StatementAdapter
import widgets.Appwidget as WidgetState
import androidx.sqlite.SQLiteStatement as SqlStatement

class AppWidgetInsertAdapter : StatementAdapter<WidgetState>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `appwidget` (`id`,`my_widget_id`,`widget_size`,`extra_json_data`,`_ext0`,`_ext1`,`_ext2`,`_ext3`,`_ext4`,`_long0`,`_long1`,`_long2`,`_long3`,`_long4`,`is_deleted`,`create_time`,`update_time`,`delete_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Each placeholder index equals the column's position in the column list, from 1 for id to 18
     * for delete_time, so a column added to createQuery needs its bind at the matching index.
     */
    override fun bind(statement: SqlStatement, value: WidgetState) {
        // The Int id widens to Long; id 7 binds as 7L, and WidgetQueries narrows it back with
        // toInt.
        statement.bindLong(1, value.id.toLong())
        // Nullable fields are checked first so that a missing value is stored as SQL NULL rather
        // than as 0 or empty text.
        when (val _tmp = value.myWidgetId) {
            null -> statement.bindNull(2)
            else -> statement.bindLong(2, _tmp)
        }

        // The size is stored as the text of its name property, and WidgetQueries reads it back
        // through EntityDbHelper.toWidgetSize.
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

        // The flag becomes 1 or 0, and the readers turn any nonzero value back into true.
        statement.bindLong(15, if (value.isDeleted) 1L else 0L)
        // Whatever o_2.x returns for a time is stored as text, or as NULL when it returns null;
        // the same holds for indices 17 and 18.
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

    }

}
