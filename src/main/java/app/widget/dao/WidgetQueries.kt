/*
 * Holds row-reading callbacks and small helpers that DAO code hands around as Function1 values,
 * one of which is chosen by kind. Kinds 0 and 1 take an SQLiteConnection, prepare a fixed SELECT,
 * map each row to a WidgetState or MyWidgetEntity, and close the statement. Kind 4 drains a
 * statement that was prepared elsewhere into a set of ints, while kinds 2 and 3 never touch the
 * database. invoke returns Any, so a caller such as AppWidgetDaoImpl.getAllWidgets casts the
 * result to the type its kind produces.
 */
package app.widget.dao

import app.widget.entity.MyWidgetEntity
import widgets.Appwidget as WidgetState
import helpers.EntityDbHelper
import kotlinx.serialization.json.JsonElement as WidgetValue
import kotlinx.serialization.json.JsonPrimitive
import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.sqlite.SQLiteStatement as SqlStatement
import java.util.ArrayList

// Several small callbacks in one class; [kind] picks which one runs.
class WidgetQueries(val kind: Int) : Function1<Any, Any> {
    /**
     * Kinds 0 and 1 expect a connection, kind 3 a map entry and kind 4 a statement; the input cast
     * throws ClassCastException when the input does not match. Kind 2 and the fallback ignore the
     * input.
     */
    override fun invoke(input: Any): Any {
        // The when is an expression, and each branch also returns directly; a kind outside 0 to 4,
        // negative ones included, falls to the else branch and yields Unit.
        return when (kind) {
            0 -> {
                // Room's performSuspending supplies this connection when
                // AppWidgetDaoImpl.getAllWidgets runs kind 0.
                val connection = input as SqlConnection
                // The adapters write is_deleted as 1 or 0, and this filter keeps the rows whose
                // flag equals '0'.
                val statement = connection.prepare("SELECT * FROM appwidget where is_deleted = '0'")
                // The try begins right after prepare, so every path below, including a throw from
                // getColumnIndexOrThrow, reaches close.
                try {
                    // Indices are looked up by column name once, before any row is read, so the
                    // loop does not depend on the table's column order; a missing column makes
                    // getColumnIndexOrThrow throw before the first row.
                    val idIndex = androidx.room.util.getColumnIndexOrThrow(statement, "id")
                    val myWidgetIdIndex = androidx.room.util.getColumnIndexOrThrow(statement, "my_widget_id")
                    val widgetSizeIndex = androidx.room.util.getColumnIndexOrThrow(statement, "widget_size")
                    val extraJsonDataIndex = androidx.room.util.getColumnIndexOrThrow(statement, "extra_json_data")
                    val ext0Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext0")
                    val ext1Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext1")
                    val ext2Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext2")
                    val ext3Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext3")
                    val ext4Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext4")
                    val long0Index = androidx.room.util.getColumnIndexOrThrow(statement, "_long0")
                    val long1Index = androidx.room.util.getColumnIndexOrThrow(statement, "_long1")
                    val long2Index = androidx.room.util.getColumnIndexOrThrow(statement, "_long2")
                    val long3Index = androidx.room.util.getColumnIndexOrThrow(statement, "_long3")
                    val long4Index = androidx.room.util.getColumnIndexOrThrow(statement, "_long4")
                    val isDeletedIndex = androidx.room.util.getColumnIndexOrThrow(statement, "is_deleted")
                    val createTimeIndex = androidx.room.util.getColumnIndexOrThrow(statement, "create_time")
                    val updateTimeIndex = androidx.room.util.getColumnIndexOrThrow(statement, "update_time")
                    val deleteTimeIndex = androidx.room.util.getColumnIndexOrThrow(statement, "delete_time")
                    // A table that is empty, or holds only deleted rows, leaves this list empty,
                    // and the empty list is returned as is.
                    val widgets = ArrayList<WidgetState>()
                    // step moves to the next row and returns false after the last one, which ends
                    // the loop.
                    while (statement.step()) {
                        // The stored long is narrowed to Int; a value above Int.MAX_VALUE keeps
                        // only its low 32 bits, so 4294967297 becomes 1.
                        val id = statement.getLong(idIndex).toInt()
                        // isNull is checked before getLong because SQLite reports NULL as 0 to
                        // getLong, and a null my_widget_id has to stay distinct from 0.
                        val myWidgetId = if (statement.isNull(myWidgetIdIndex)) {
                            null
                        } else {
                            statement.getLong(myWidgetIdIndex)
                        }
                        // A NULL widget_size is passed on as null, which leaves the resulting size
                        // to EntityDbHelper.toWidgetSize.
                        val widgetSize = EntityDbHelper.toWidgetSize(
                                if (statement.isNull(widgetSizeIndex)) {
                                    null
                                } else {
                                    statement.getText(widgetSizeIndex)
                                })
                        // The arguments are positional and must follow the WidgetState
                        // constructor's parameter order. That order is id, myWidgetId, widgetSize,
                        // the text extras, the long extras, isDeleted, then the three times.
                        widgets.add(WidgetState(
                                id,
                                myWidgetId,
                                widgetSize,
                                if (statement.isNull(extraJsonDataIndex)) {
                                    null
                                } else {
                                    statement.getText(extraJsonDataIndex)
                                },
                                if (statement.isNull(ext0Index)) {
                                    null
                                } else {
                                    statement.getText(ext0Index)
                                },
                                if (statement.isNull(ext1Index)) {
                                    null
                                } else {
                                    statement.getText(ext1Index)
                                },
                                if (statement.isNull(ext2Index)) {
                                    null
                                } else {
                                    statement.getText(ext2Index)
                                },
                                if (statement.isNull(ext3Index)) {
                                    null
                                } else {
                                    statement.getText(ext3Index)
                                },
                                if (statement.isNull(ext4Index)) {
                                    null
                                } else {
                                    statement.getText(ext4Index)
                                },
                                if (statement.isNull(long0Index)) {
                                    null
                                } else {
                                    statement.getLong(long0Index)
                                },
                                if (statement.isNull(long1Index)) {
                                    null
                                } else {
                                    statement.getLong(long1Index)
                                },
                                if (statement.isNull(long2Index)) {
                                    null
                                } else {
                                    statement.getLong(long2Index)
                                },
                                if (statement.isNull(long3Index)) {
                                    null
                                } else {
                                    statement.getLong(long3Index)
                                },
                                if (statement.isNull(long4Index)) {
                                    null
                                } else {
                                    statement.getLong(long4Index)
                                },
                                statement.getLong(isDeletedIndex).toInt() != 0,
                                kotlin.reflect.o_2.S(
                                        if (statement.isNull(createTimeIndex)) {
                                            null
                                        } else {
                                            statement.getText(createTimeIndex)
                                        }),
                                kotlin.reflect.o_2.S(
                                        if (statement.isNull(updateTimeIndex)) {
                                            null
                                        } else {
                                            statement.getText(updateTimeIndex)
                                        }),
                                kotlin.reflect.o_2.S(
                                        if (statement.isNull(deleteTimeIndex)) {
                                            null
                                        } else {
                                            statement.getText(deleteTimeIndex)
                                        })))
                    }
                    // Returning from inside try still runs the finally block, so the statement is
                    // closed on success and on any exception.
                    return widgets
                } finally {
                    statement.close()
                }
            }
            // Reads my_widget rows whose is_deleted equals '0' into MyWidgetEntity values, ordered
            // by stored create_time, highest first.
            1 -> {
                val connection = input as SqlConnection
                val statement = connection.prepare("SELECT * from my_widget where is_deleted = '0' order by create_time desc")
                try {
                    val idIndex = androidx.room.util.getColumnIndexOrThrow(statement, "id")
                    val modelIndex = androidx.room.util.getColumnIndexOrThrow(statement, "model")
                    val widgetNameIndex = androidx.room.util.getColumnIndexOrThrow(statement, "widget_name")
                    val widgetTypeIndex = androidx.room.util.getColumnIndexOrThrow(statement, "widget_type")
                    val widgetStyleIndex = androidx.room.util.getColumnIndexOrThrow(statement, "widget_style")
                    val widgetSizeIndex = androidx.room.util.getColumnIndexOrThrow(statement, "widget_size")
                    val interactTimeIndex = androidx.room.util.getColumnIndexOrThrow(statement, "interact_time")
                    val extraDataIndex = androidx.room.util.getColumnIndexOrThrow(statement, "extra_data")
                    val extraJsonDataIndex = androidx.room.util.getColumnIndexOrThrow(statement, "extra_json_data")
                    val unitIndex = androidx.room.util.getColumnIndexOrThrow(statement, "unit")
                    val ext1Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext1")
                    val ext2Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext2")
                    val ext3Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext3")
                    val ext4Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext4")
                    val ext5Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext5")
                    val ext6Index = androidx.room.util.getColumnIndexOrThrow(statement, "_ext6")
                    val long1Index = androidx.room.util.getColumnIndexOrThrow(statement, "_long1")
                    val long2Index = androidx.room.util.getColumnIndexOrThrow(statement, "_long2")
                    val long3Index = androidx.room.util.getColumnIndexOrThrow(statement, "_long3")
                    val long4Index = androidx.room.util.getColumnIndexOrThrow(statement, "_long4")
                    val long5Index = androidx.room.util.getColumnIndexOrThrow(statement, "_long5")
                    val isDeletedIndex = androidx.room.util.getColumnIndexOrThrow(statement, "is_deleted")
                    val createTimeIndex = androidx.room.util.getColumnIndexOrThrow(statement, "create_time")
                    val updateTimeIndex = androidx.room.util.getColumnIndexOrThrow(statement, "update_time")
                    val deleteTimeIndex = androidx.room.util.getColumnIndexOrThrow(statement, "delete_time")
                    // The list stays empty when no my_widget row has is_deleted equal to '0'.
                    val widgets = ArrayList<MyWidgetEntity>()
                    while (statement.step()) {
                        // id and model are read with getLong without a null check, so a NULL in
                        // either column reads as 0.
                        val id = statement.getLong(idIndex)
                        val model = statement.getLong(modelIndex)
                        val widgetName = if (statement.isNull(widgetNameIndex)) {
                            null
                        } else {
                            statement.getText(widgetNameIndex)
                        }
                        // o_2.T receives the widget_type text, or null for NULL; its result is
                        // checked for null only when the entity is built below.
                        val widgetType = kotlin.reflect.o_2.T(
                                if (statement.isNull(widgetTypeIndex)) {
                                    null
                                } else {
                                    statement.getText(widgetTypeIndex)
                                })
                        // widget_style is read as nullable here, even though the constructor call
                        // below demands a value.
                        val widgetStyle = if (statement.isNull(widgetStyleIndex)) {
                            null
                        } else {
                            statement.getText(widgetStyleIndex)
                        }
                        // As in kind 0, a NULL widget_size reaches EntityDbHelper.toWidgetSize as
                        // null.
                        val widgetSize = EntityDbHelper.toWidgetSize(if (statement.isNull(widgetSizeIndex)) {
                            null
                        } else {
                            statement.getText(widgetSizeIndex)
                        })
                        // interact_time takes the same text-or-null path through o_2.S as the
                        // three time columns at the end.
                        val interactTime = kotlin.reflect.o_2.S(if (statement.isNull(interactTimeIndex)) {
                            null
                        } else {
                            statement.getText(interactTimeIndex)
                        })
                        val extraData = if (statement.isNull(extraDataIndex)) {
                            null
                        } else {
                            statement.getText(extraDataIndex)
                        }
                        val extraJsonData = if (statement.isNull(extraJsonDataIndex)) {
                            null
                        } else {
                            statement.getText(extraJsonDataIndex)
                        }
                        val unit = if (statement.isNull(unitIndex)) {
                            null
                        } else {
                            statement.getText(unitIndex)
                        }
                        val ext1 = if (statement.isNull(ext1Index)) {
                            null
                        } else {
                            statement.getText(ext1Index)
                        }
                        val ext2 = if (statement.isNull(ext2Index)) {
                            null
                        } else {
                            statement.getText(ext2Index)
                        }
                        val ext3 = if (statement.isNull(ext3Index)) {
                            null
                        } else {
                            statement.getText(ext3Index)
                        }
                        val ext4 = if (statement.isNull(ext4Index)) {
                            null
                        } else {
                            statement.getText(ext4Index)
                        }
                        val ext5 = if (statement.isNull(ext5Index)) {
                            null
                        } else {
                            statement.getText(ext5Index)
                        }
                        val ext6 = if (statement.isNull(ext6Index)) {
                            null
                        } else {
                            statement.getText(ext6Index)
                        }
                        // Each long extra is checked with isNull first, so NULL stays null rather
                        // than turning into 0.
                        val long1 = if (statement.isNull(long1Index)) {
                            null
                        } else {
                            statement.getLong(long1Index)
                        }
                        val long2 = if (statement.isNull(long2Index)) {
                            null
                        } else {
                            statement.getLong(long2Index)
                        }
                        val long3 = if (statement.isNull(long3Index)) {
                            null
                        } else {
                            statement.getLong(long3Index)
                        }
                        val long4 = if (statement.isNull(long4Index)) {
                            null
                        } else {
                            statement.getLong(long4Index)
                        }
                        val long5 = if (statement.isNull(long5Index)) {
                            null
                        } else {
                            statement.getLong(long5Index)
                        }
                        val isDeleted = statement.getLong(isDeletedIndex).toInt() != 0
                        val createTime = kotlin.reflect.o_2.S(if (statement.isNull(createTimeIndex)) {
                            null
                        } else {
                            statement.getText(createTimeIndex)
                        })
                        val updateTime = kotlin.reflect.o_2.S(if (statement.isNull(updateTimeIndex)) {
                            null
                        } else {
                            statement.getText(updateTimeIndex)
                        })
                        val deleteTime = kotlin.reflect.o_2.S(if (statement.isNull(deleteTimeIndex)) {
                            null
                        } else {
                            statement.getText(deleteTimeIndex)
                        })
                        // Values are read into locals first and then passed positionally, so their
                        // order must match the MyWidgetEntity constructor.
                        widgets.add(MyWidgetEntity(
                                id,
                                model,
                                widgetName,
                                widgetType!!,
                                widgetStyle!!,
                                widgetSize,
                                interactTime,
                                extraData,
                                extraJsonData,
                                unit,
                                ext1,
                                ext2,
                                ext3,
                                ext4,
                                ext5,
                                ext6,
                                long1,
                                long2,
                                long3,
                                long4,
                                long5,
                                isDeleted,
                                createTime,
                                updateTime,
                                deleteTime))
                    }
                    // Rows come back in the order the SELECT produced them, so the highest
                    // create_time comes first.
                    return widgets
                } finally {
                    statement.close()
                }
            }
            // The input is neither read nor cast, so any value, even one of another type, gets
            // false.
            2 -> {
                // Resources predicate that always answers false
                return false
            }
            3 -> {
                // Renders one map entry as key:value; the key is written as a quoted JSON string
                // before the colon, and the value uses its own toString.
                val entry = input as Map.Entry<String, WidgetValue>
                val builder = StringBuilder()
                // JsonPrimitive prints a string key with quotes and escapes, so key size with
                // value JsonPrimitive(2) gives "size":2.
                builder.append(JsonPrimitive(entry.key))
                return builder.append(':').append(entry.value).toString()
            }
            4 -> {
                // Unlike kinds 0 and 1, this kind neither prepares nor closes the statement; both
                // stay with whoever passes it in, and stepping begins wherever the statement
                // currently stands.
                val statement = input as SqlStatement
                // buildSet collects the ints into a read-only Set, which is returned as Any.
                return buildSet {
                    while (statement.step()) {
                        // Only column 0 is read, and it is narrowed to Int. Duplicates collapse
                        // and the set keeps first-seen order, so rows 3, 5, 3 give {3, 5}. No rows
                        // give an empty set, and a NULL reads as 0.
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            else -> {
                // The body that replaced CloudThemeRepo.categories stood here; nothing constructs
                // this kind, and it waits out of the build with CloudThemeRepo (see the README).
                return Unit
            }
        }
    }
}
