/*
 * Wraps four Room operations as function objects that run on an SQLiteConnection supplied at
 * invoke time. kind chooses the branch, and target and arg hold its inputs. Kinds 0 and 2 insert a
 * single WidgetState or MyWidgetEntity through the owning DAO's insertAdapter and return the new
 * row id. Kind 1 runs caller-supplied SQL with an array of int ids bound in order and maps every
 * row into a list of WidgetState. The remaining kind looks up one my_widget row by WidgetType and
 * style, with no is_deleted filter, and returns a MyWidgetEntity or null. Both query branches
 * close their statement in finally.
 */
package app.widget.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.widget.db.EntityDbHelper
import app.widget.entity.MyWidgetEntity
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import java.util.ArrayList
import java.util.Date
import kotlin.reflect.o_2

// kind selects the DAO operation run on the given connection
class WidgetQueryTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Function1<Any?, Any?> {
    /**
     * Unlike WidgetDaoTask, this class takes kind as its first constructor parameter. Callers cast
     * the Any? result by kind: the insert id for 0 and 2, ArrayList<WidgetState> for 1, and
     * MyWidgetEntity or null otherwise.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 inserts one WidgetState and returns the row id.
        0 -> { (target as AppWidgetDaoImpl).insertAdapter.insertAndReturnId(p1 as SQLiteConnection, arg as WidgetState) }
        // Kind 1 takes the whole SQL text from target rather than a fixed query, so that SQL must
        // return every column looked up below and hold one placeholder per id.
        1 -> {
            val connection = p1 as SQLiteConnection; val sql = target as String; val ids = arg as IntArray
            val _stmt = connection.prepare(sql)
            try {
                var _argIndex = 1
                // Ids are bound in array order from index 1 as longs, so ids [4, 9] fill
                // placeholders 1 and 2 with 4 and 9; an empty array binds nothing.
                for (_item in ids) { _stmt.bindLong(_argIndex, _item.toLong()); _argIndex++ }
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfMyWidgetId = getColumnIndexOrThrow(_stmt, "my_widget_id")
                val _columnIndexOfWidgetSize = getColumnIndexOrThrow(_stmt, "widget_size")
                val _columnIndexOfExtraJsonData = getColumnIndexOrThrow(_stmt, "extra_json_data")
                // The index variables are numbered one above their columns: _columnIndexOfExt1
                // holds _ext0 and so on up to _ext4, and the _long names follow the same shift,
                // which matters when adding or reordering columns.
                val _columnIndexOfExt1 = getColumnIndexOrThrow(_stmt, "_ext0")
                val _columnIndexOfExt2 = getColumnIndexOrThrow(_stmt, "_ext1")
                val _columnIndexOfExt3 = getColumnIndexOrThrow(_stmt, "_ext2")
                val _columnIndexOfExt4 = getColumnIndexOrThrow(_stmt, "_ext3")
                val _columnIndexOfExt5 = getColumnIndexOrThrow(_stmt, "_ext4")
                val _columnIndexOfLong1 = getColumnIndexOrThrow(_stmt, "_long0")
                val _columnIndexOfLong2 = getColumnIndexOrThrow(_stmt, "_long1")
                val _columnIndexOfLong3 = getColumnIndexOrThrow(_stmt, "_long2")
                val _columnIndexOfLong4 = getColumnIndexOrThrow(_stmt, "_long3")
                val _columnIndexOfLong5 = getColumnIndexOrThrow(_stmt, "_long4")
                val _columnIndexOfIsDeleted = getColumnIndexOrThrow(_stmt, "is_deleted")
                val _columnIndexOfCreateTime = getColumnIndexOrThrow(_stmt, "create_time")
                val _columnIndexOfUpdateTime = getColumnIndexOrThrow(_stmt, "update_time")
                val _columnIndexOfDeleteTime = getColumnIndexOrThrow(_stmt, "delete_time")
                // The list starts empty and stays empty when no row matches, so this branch
                // returns an empty list, never null.
                val _result = ArrayList<WidgetState>()
                // step advances one row per pass until it returns false, so every result row is
                // mapped in query order.
                while (_stmt.step()) {
                    val _tmpId: Int
                    // The 64-bit id is narrowed with toInt, which keeps only the low 32 bits: 7
                    // stays 7, while 4294967303 becomes 7.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    // my_widget_id may be NULL and then stays null in the WidgetState, unlike
                    // widget_size, which is force-unwrapped when the row is built.
                    val _tmpMyWidgetId: Long? = if (_stmt.isNull(_columnIndexOfMyWidgetId)) null else _stmt.getLong(_columnIndexOfMyWidgetId)
                    val _tmpWidgetSize: WidgetSize? = EntityDbHelper.toWidgetSize(if (_stmt.isNull(_columnIndexOfWidgetSize)) null else _stmt.getText(_columnIndexOfWidgetSize))
                    val _tmpExtraJsonData: String? = if (_stmt.isNull(_columnIndexOfExtraJsonData)) null else _stmt.getText(_columnIndexOfExtraJsonData)
                    val _tmpExt0: String? = if (_stmt.isNull(_columnIndexOfExt1)) null else _stmt.getText(_columnIndexOfExt1)
                    val _tmpExt1: String? = if (_stmt.isNull(_columnIndexOfExt2)) null else _stmt.getText(_columnIndexOfExt2)
                    val _tmpExt2: String? = if (_stmt.isNull(_columnIndexOfExt3)) null else _stmt.getText(_columnIndexOfExt3)
                    val _tmpExt3: String? = if (_stmt.isNull(_columnIndexOfExt4)) null else _stmt.getText(_columnIndexOfExt4)
                    val _tmpExt4: String? = if (_stmt.isNull(_columnIndexOfExt5)) null else _stmt.getText(_columnIndexOfExt5)
                    val _tmpLong0: Long? = if (_stmt.isNull(_columnIndexOfLong1)) null else _stmt.getLong(_columnIndexOfLong1)
                    val _tmpLong1: Long? = if (_stmt.isNull(_columnIndexOfLong2)) null else _stmt.getLong(_columnIndexOfLong2)
                    val _tmpLong2: Long? = if (_stmt.isNull(_columnIndexOfLong3)) null else _stmt.getLong(_columnIndexOfLong3)
                    val _tmpLong3: Long? = if (_stmt.isNull(_columnIndexOfLong4)) null else _stmt.getLong(_columnIndexOfLong4)
                    val _tmpLong4: Long? = if (_stmt.isNull(_columnIndexOfLong5)) null else _stmt.getLong(_columnIndexOfLong5)
                    val _tmpIsDeleted: Boolean
                    // is_deleted is read as an integer and narrowed to Int; any value other than
                    // 0, such as 1, gives true.
                    _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt() != 0
                    // Timestamps are read as text and passed to o_2.S, with null passed in for a
                    // NULL column.
                    val _tmpCreateTime: Date? = o_2.S(if (_stmt.isNull(_columnIndexOfCreateTime)) null else _stmt.getText(_columnIndexOfCreateTime))
                    val _tmpUpdateTime: Date? = o_2.S(if (_stmt.isNull(_columnIndexOfUpdateTime)) null else _stmt.getText(_columnIndexOfUpdateTime))
                    val _tmpDeleteTime: Date? = o_2.S(if (_stmt.isNull(_columnIndexOfDeleteTime)) null else _stmt.getText(_columnIndexOfDeleteTime))
                    // WidgetState takes its arguments by position, so this order must follow its
                    // constructor; a null widget size throws NullPointerException, and the finally
                    // block still closes the statement.
                    _result.add(WidgetState(_tmpId,_tmpMyWidgetId,_tmpWidgetSize!!,_tmpExtraJsonData,_tmpExt0,_tmpExt1,_tmpExt2,_tmpExt3,_tmpExt4,_tmpLong0,_tmpLong1,_tmpLong2,_tmpLong3,_tmpLong4,_tmpIsDeleted,_tmpCreateTime,_tmpUpdateTime,_tmpDeleteTime))
                }
                _result
            } finally { _stmt.close() }
        }
        // Kind 2 inserts one MyWidgetEntity through WidgetPrimaryDao's insertAdapter and returns
        // its row id.
        2 -> { (target as WidgetPrimaryDao).insertAdapter.insertAndReturnId(p1 as SQLiteConnection, arg as MyWidgetEntity) }
        else -> {
            // Any other kind reads target as the WidgetType and arg as the style; it matches the
            // kind 1 lookup in WidgetDaoTask, except that rows with any is_deleted value qualify.
            val connection = p1 as SQLiteConnection; val type = target as WidgetType; val style = arg as String?
            val _stmt = connection.prepare("SELECT * FROM my_widget WHERE  widget_type = ? and widget_style = ? limit 1")
            try {
                var _bindIndex = 1
                val _tmpType = type.name
                if (_tmpType == null) _stmt.bindNull(_bindIndex) else _stmt.bindText(_bindIndex, _tmpType)
                _bindIndex = 2
                if (style == null) _stmt.bindNull(_bindIndex) else _stmt.bindText(_bindIndex, style)
                // Every column is looked up by name and throws if it is absent; here the names and
                // index variables line up, _ext1 to _ext6 and _long1 to _long5.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfModel = getColumnIndexOrThrow(_stmt, "model")
                val _columnIndexOfWidgetName = getColumnIndexOrThrow(_stmt, "widget_name")
                val _columnIndexOfWidgetType = getColumnIndexOrThrow(_stmt, "widget_type")
                val _columnIndexOfWidgetStyle = getColumnIndexOrThrow(_stmt, "widget_style")
                val _columnIndexOfWidgetSize = getColumnIndexOrThrow(_stmt, "widget_size")
                val _columnIndexOfInteractTime = getColumnIndexOrThrow(_stmt, "interact_time")
                val _columnIndexOfExtraData = getColumnIndexOrThrow(_stmt, "extra_data")
                val _columnIndexOfExtraJsonData = getColumnIndexOrThrow(_stmt, "extra_json_data")
                val _columnIndexOfUnit = getColumnIndexOrThrow(_stmt, "unit")
                val _columnIndexOfExt1 = getColumnIndexOrThrow(_stmt, "_ext1")
                val _columnIndexOfExt2 = getColumnIndexOrThrow(_stmt, "_ext2")
                val _columnIndexOfExt3 = getColumnIndexOrThrow(_stmt, "_ext3")
                val _columnIndexOfExt4 = getColumnIndexOrThrow(_stmt, "_ext4")
                val _columnIndexOfExt5 = getColumnIndexOrThrow(_stmt, "_ext5")
                val _columnIndexOfExt6 = getColumnIndexOrThrow(_stmt, "_ext6")
                val _columnIndexOfLong1 = getColumnIndexOrThrow(_stmt, "_long1")
                val _columnIndexOfLong2 = getColumnIndexOrThrow(_stmt, "_long2")
                val _columnIndexOfLong3 = getColumnIndexOrThrow(_stmt, "_long3")
                val _columnIndexOfLong4 = getColumnIndexOrThrow(_stmt, "_long4")
                val _columnIndexOfLong5 = getColumnIndexOrThrow(_stmt, "_long5")
                val _columnIndexOfIsDeleted = getColumnIndexOrThrow(_stmt, "is_deleted")
                val _columnIndexOfCreateTime = getColumnIndexOrThrow(_stmt, "create_time")
                val _columnIndexOfUpdateTime = getColumnIndexOrThrow(_stmt, "update_time")
                val _columnIndexOfDeleteTime = getColumnIndexOrThrow(_stmt, "delete_time")
                // A single step decides the result: the first row, if there is one, is mapped, and
                // otherwise the result is null.
                var _result: MyWidgetEntity?
                if (_stmt.step()) {
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpModel: Long = _stmt.getLong(_columnIndexOfModel)
                    val _tmpWidgetName: String? = if (_stmt.isNull(_columnIndexOfWidgetName)) null else _stmt.getText(_columnIndexOfWidgetName)
                    // The type text goes through o_2.T, and its result, the style and the size are
                    // all force-unwrapped in the constructor call, so a null in any of them throws
                    // NullPointerException.
                    val _tmpWidgetType: WidgetType? = o_2.T(if (_stmt.isNull(_columnIndexOfWidgetType)) null else _stmt.getText(_columnIndexOfWidgetType))
                    val _tmpWidgetStyle: String? = if (_stmt.isNull(_columnIndexOfWidgetStyle)) null else _stmt.getText(_columnIndexOfWidgetStyle)
                    val _tmpWidgetSize: WidgetSize? = EntityDbHelper.toWidgetSize(if (_stmt.isNull(_columnIndexOfWidgetSize)) null else _stmt.getText(_columnIndexOfWidgetSize))
                    val _tmpInteractTime: Date? = o_2.S(if (_stmt.isNull(_columnIndexOfInteractTime)) null else _stmt.getText(_columnIndexOfInteractTime))
                    val _tmpExtraData: String? = if (_stmt.isNull(_columnIndexOfExtraData)) null else _stmt.getText(_columnIndexOfExtraData)
                    val _tmpExtraJsonData: String? = if (_stmt.isNull(_columnIndexOfExtraJsonData)) null else _stmt.getText(_columnIndexOfExtraJsonData)
                    val _tmpUnit: String? = if (_stmt.isNull(_columnIndexOfUnit)) null else _stmt.getText(_columnIndexOfUnit)
                    val _tmpExt1: String? = if (_stmt.isNull(_columnIndexOfExt1)) null else _stmt.getText(_columnIndexOfExt1)
                    val _tmpExt2: String? = if (_stmt.isNull(_columnIndexOfExt2)) null else _stmt.getText(_columnIndexOfExt2)
                    val _tmpExt3: String? = if (_stmt.isNull(_columnIndexOfExt3)) null else _stmt.getText(_columnIndexOfExt3)
                    val _tmpExt4: String? = if (_stmt.isNull(_columnIndexOfExt4)) null else _stmt.getText(_columnIndexOfExt4)
                    val _tmpExt5: String? = if (_stmt.isNull(_columnIndexOfExt5)) null else _stmt.getText(_columnIndexOfExt5)
                    val _tmpExt6: String? = if (_stmt.isNull(_columnIndexOfExt6)) null else _stmt.getText(_columnIndexOfExt6)
                    val _tmpLong1: Long? = if (_stmt.isNull(_columnIndexOfLong1)) null else _stmt.getLong(_columnIndexOfLong1)
                    val _tmpLong2: Long? = if (_stmt.isNull(_columnIndexOfLong2)) null else _stmt.getLong(_columnIndexOfLong2)
                    val _tmpLong3: Long? = if (_stmt.isNull(_columnIndexOfLong3)) null else _stmt.getLong(_columnIndexOfLong3)
                    val _tmpLong4: Long? = if (_stmt.isNull(_columnIndexOfLong4)) null else _stmt.getLong(_columnIndexOfLong4)
                    val _tmpLong5: Long? = if (_stmt.isNull(_columnIndexOfLong5)) null else _stmt.getLong(_columnIndexOfLong5)
                    val _tmpIsDeleted: Boolean
                    // Because this branch does not filter on is_deleted, the entity can carry true
                    // here, for any non-zero value.
                    _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt() != 0
                    val _tmpCreateTime: Date? = o_2.S(if (_stmt.isNull(_columnIndexOfCreateTime)) null else _stmt.getText(_columnIndexOfCreateTime))
                    val _tmpUpdateTime: Date? = o_2.S(if (_stmt.isNull(_columnIndexOfUpdateTime)) null else _stmt.getText(_columnIndexOfUpdateTime))
                    val _tmpDeleteTime: Date? = o_2.S(if (_stmt.isNull(_columnIndexOfDeleteTime)) null else _stmt.getText(_columnIndexOfDeleteTime))
                    // MyWidgetEntity takes 25 arguments by position, so this order must follow its
                    // constructor.
                    _result = MyWidgetEntity(_tmpId,_tmpModel,_tmpWidgetName,_tmpWidgetType!!,_tmpWidgetStyle!!,_tmpWidgetSize!!,_tmpInteractTime,_tmpExtraData,_tmpExtraJsonData,_tmpUnit,_tmpExt1,_tmpExt2,_tmpExt3,_tmpExt4,_tmpExt5,_tmpExt6,_tmpLong1,_tmpLong2,_tmpLong3,_tmpLong4,_tmpLong5,_tmpIsDeleted,_tmpCreateTime,_tmpUpdateTime,_tmpDeleteTime)
                } else {
                    _result = null
                }
                // The statement is closed in finally, both on the normal return and on any
                // exception from binding, reading or casting.
                _result
            } finally { _stmt.close() }
        }
    }
}
