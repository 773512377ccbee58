/*
 * Packs one Room database operation into a function object that a caller runs by passing an
 * SQLiteConnection as its single argument. The constructor's kind picks the branch, and target and
 * arg carry that branch's inputs, which are cast on each call: a DAO implementation and rows to
 * insert, or a WidgetType and a style string for a lookup. Insert branches hand the connection and
 * rows to the DAO's insertAdapter and return Unit. The lookup branch prepares a statement, binds
 * the type name and style, and reads at most one my_widget row into a MyWidgetEntity, closing the
 * statement before it returns. A kind, target and arg that do not match fail with
 * ClassCastException when invoked.
 */
package app.widget.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.widget.db.EntityDbHelper
import app.widget.entity.MyWidgetEntity
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import java.io.Serializable
import java.util.Date
import kotlin.reflect.o_2

// kind selects the DAO operation run on the given connection
class WidgetDaoTask(
    val target: Any?,
    val arg: Serializable?,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * The result is Any?, so the caller casts it by kind: Unit for kind 0 and for the fallback
     * insert, and MyWidgetEntity or null for kind 1; p1 must be an SQLiteConnection in every
     * branch.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 inserts the given WidgetState rows on the supplied connection and returns Unit.
        0 -> { (target as AppWidgetDaoImpl).insertAdapter.insert(p1 as SQLiteConnection, arg as Array<out WidgetState>); Unit }
        // Kind 1 reads target as the WidgetType and arg as the style; a null style binds SQL NULL,
        // and since widget_style = NULL is never true in SQLite, no row matches and the branch
        // returns null.
        1 -> {
            val connection = p1 as SQLiteConnection; val type = target as WidgetType; val style = arg as String?
            val _stmt = connection.prepare("SELECT * FROM my_widget WHERE widget_type = ? and widget_style = ? and is_deleted = '0' limit 1")
            try {
                // Placeholders are numbered from 1: the type's enum name fills the first and the
                // style fills the second.
                var _bindIndex = 1
                val _tmpType = type.name
                if (_tmpType == null) _stmt.bindNull(_bindIndex) else _stmt.bindText(_bindIndex, _tmpType)
                _bindIndex = 2
                if (style == null) _stmt.bindNull(_bindIndex) else _stmt.bindText(_bindIndex, style)
                // Each column is looked up by name, so the column order in my_widget does not
                // matter, but a missing column throws before any row is read.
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
                // step is called once: true means the first row is current and gets mapped, false
                // means there is no match and the result stays null.
                var _result: MyWidgetEntity?
                if (_stmt.step()) {
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpModel: Long = _stmt.getLong(_columnIndexOfModel)
                    val _tmpWidgetName: String? = if (_stmt.isNull(_columnIndexOfWidgetName)) null else _stmt.getText(_columnIndexOfWidgetName)
                    // The text goes through o_2.T; its WidgetType? result, like the style and the
                    // size, is force-unwrapped in the constructor call, so a null in any of them
                    // throws NullPointerException instead of returning null.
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
                    // The integer flag is narrowed to Int and compared with 0, so 1 gives true and
                    // 0 gives false.
                    _tmpIsDeleted = _stmt.getLong(_columnIndexOfIsDeleted).toInt() != 0
                    // The create, update and delete times are read as text and passed to o_2.S,
                    // with null passed in for a NULL column.
                    val _tmpCreateTime: Date? = o_2.S(if (_stmt.isNull(_columnIndexOfCreateTime)) null else _stmt.getText(_columnIndexOfCreateTime))
                    val _tmpUpdateTime: Date? = o_2.S(if (_stmt.isNull(_columnIndexOfUpdateTime)) null else _stmt.getText(_columnIndexOfUpdateTime))
                    val _tmpDeleteTime: Date? = o_2.S(if (_stmt.isNull(_columnIndexOfDeleteTime)) null else _stmt.getText(_columnIndexOfDeleteTime))
                    _result = MyWidgetEntity(_tmpId,_tmpModel,_tmpWidgetName,_tmpWidgetType!!,_tmpWidgetStyle!!,_tmpWidgetSize!!,_tmpInteractTime,_tmpExtraData,_tmpExtraJsonData,_tmpUnit,_tmpExt1,_tmpExt2,_tmpExt3,_tmpExt4,_tmpExt5,_tmpExt6,_tmpLong1,_tmpLong2,_tmpLong3,_tmpLong4,_tmpLong5,_tmpIsDeleted,_tmpCreateTime,_tmpUpdateTime,_tmpDeleteTime)
                } else {
                    _result = null
                }
                // The finally block closes the statement after the value is produced, and also
                // when any read, cast or unwrap throws.
                _result
            } finally { _stmt.close() }
        }
        else -> {
            (target as WidgetPrimaryDao).insertAdapter.insert(p1 as SQLiteConnection, arg as Array<out MyWidgetEntity>)
            // Every kind other than 0 and 1 inserts MyWidgetEntity rows through WidgetPrimaryDao.
            Unit
        }
    }
}
