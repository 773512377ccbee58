/*
 * Fetches one my_widget row by id and maps it to a MyWidgetEntity, or returns null when nothing
 * matches. A caller builds the loader with an id and a query kind, then calls invoke with an open
 * SQLiteConnection. The kind picks one of two queries that differ only in their WHERE clause. Both
 * then bind the id, resolve column indexes by name, step once, map each column and close the
 * statement in a finally block. Example: new WidgetLoader(5, 1) on a row with id 5 and is_deleted
 * 1 returns null, while kind 0 returns that row with isDeleted true.
 */
package app.widget.dao;

import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize;
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType;

import java.util.Date;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import db.EntityDbHelper;
import app.widget.entity.MyWidgetEntity;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.o_2;

public final class WidgetLoader implements Function1 {
    /**
     * Picks the query: only 0 takes the first case, and every other value, negative ones included,
     * falls to the default branch.
     */
    public final int queryKind;
    /**
     * Bound as the single query parameter; kept as a long, the same type the mapped row id is read
     * as.
     */
    public final long widgetId;

    /**
     * The constructor takes the id first and the kind second, the reverse of the field order, so
     * swapped arguments still compile but query the wrong thing.
     */
    public WidgetLoader(long widgetId, int queryKind) {
        this.queryKind = queryKind;
        this.widgetId = widgetId;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-connection argument fails here with a ClassCastException before either query is
        // prepared.
        SQLiteConnection connection = (SQLiteConnection) obj;
        // Kind 0 loads the row whatever its deletion flag; any other kind only loads rows not marked deleted.
        switch (this.queryKind) {
            case 0: {
                MyWidgetEntity myWidgetEntity;
                String name;
                String deleteTimeText;
                // There is no LIMIT, but only one step is taken, so if several rows shared this id
                // only the first returned would be mapped.
                String sql = "SELECT * FROM my_widget WHERE id = ?";
                long id = this.widgetId;
                // prepare is called outside the try, so the finally only ever closes a statement
                // that really was prepared.
                SQLiteStatement statement = connection.prepare(sql);
                try {
                    // Parameter indexes in SQLite start at 1; this fills the only ? in the query.
                    statement.bindLong(1, id);
                    // Lookups by name throw for a column absent from the result. They run before
                    // step, so a schema mismatch surfaces even when the id has no row.
                    int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int modelColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "model");
                    int widgetNameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "widget_name");
                    int widgetTypeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "widget_type");
                    int widgetStyleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "widget_style");
                    int widgetSizeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "widget_size");
                    int interactTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interact_time");
                    int extraDataColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_data");
                    int extraJsonDataColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json_data");
                    int unitColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unit");
                    int ext1Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext1");
                    int ext2Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext2");
                    int ext3Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext3");
                    int ext4Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext4");
                    int ext5Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext5");
                    int ext6Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext6");
                    int long1Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long1");
                    int long2Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long2");
                    int long3Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long3");
                    int long4Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long4");
                    int long5Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long5");
                    int isDeletedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_deleted");
                    int createTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_time");
                    int updateTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "update_time");
                    int deleteTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delete_time");
                    // A false step means no row matched, and the method returns null without
                    // reading any column.
                    if (statement.step()) {
                        // id and model are read with no NULL check, so a NULL in either would come
                        // back as 0.
                        long rowId = statement.getLong(idColumn);
                        long model = statement.getLong(modelColumn);
                        // The NULL check keeps a missing name as null rather than calling getText
                        // on a NULL column.
                        if (statement.isNull(widgetNameColumn)) {
                            name = null;
                        } else {
                            name = statement.getText(widgetNameColumn);
                        }
                        // The widget_type text, or null, goes to o_2.T, whose result is kept as
                        // the WidgetType.
                        WidgetType widgetType = o_2.T(!statement.isNull(widgetTypeColumn) ? statement.getText(widgetTypeColumn) : null);
                        String widgetStyle = !statement.isNull(widgetStyleColumn) ? statement.getText(widgetStyleColumn) : null;
                        // widget_size is converted by EntityDbHelper.toWidgetSize, the same call
                        // used for the appwidget table.
                        WidgetSize widgetSize = EntityDbHelper.toWidgetSize(!statement.isNull(widgetSizeColumn) ? statement.getText(widgetSizeColumn) : null);
                        // interact_time, like the three timestamp columns below, goes through
                        // o_2.S to become a Date.
                        Date interactTime = o_2.S(!statement.isNull(interactTimeColumn) ? statement.getText(interactTimeColumn) : null);
                        String extraData = !statement.isNull(extraDataColumn) ? statement.getText(extraDataColumn) : null;
                        String extraJsonData = !statement.isNull(extraJsonDataColumn) ? statement.getText(extraJsonDataColumn) : null;
                        String unit = !statement.isNull(unitColumn) ? statement.getText(unitColumn) : null;
                        String ext1 = !statement.isNull(ext1Column) ? statement.getText(ext1Column) : null;
                        String ext2 = !statement.isNull(ext2Column) ? statement.getText(ext2Column) : null;
                        String ext3 = !statement.isNull(ext3Column) ? statement.getText(ext3Column) : null;
                        String ext4 = !statement.isNull(ext4Column) ? statement.getText(ext4Column) : null;
                        String ext5 = !statement.isNull(ext5Column) ? statement.getText(ext5Column) : null;
                        String ext6 = !statement.isNull(ext6Column) ? statement.getText(ext6Column) : null;
                        // Each of these keeps NULL distinct from zero: a NULL in _long1 gives
                        // null, while a stored 0 gives Long 0.
                        Long long1 = !statement.isNull(long1Column) ? Long.valueOf(statement.getLong(long1Column)) : null;
                        Long long2 = !statement.isNull(long2Column) ? Long.valueOf(statement.getLong(long2Column)) : null;
                        Long long3 = !statement.isNull(long3Column) ? Long.valueOf(statement.getLong(long3Column)) : null;
                        Long long4 = !statement.isNull(long4Column) ? Long.valueOf(statement.getLong(long4Column)) : null;
                        Long long5 = !statement.isNull(long5Column) ? Long.valueOf(statement.getLong(long5Column)) : null;
                        // Any non-zero value marks the row deleted. On this path the flag can be
                        // either value, since the query does not filter on it.
                        boolean isDeleted = ((int) statement.getLong(isDeletedColumn)) != 0;
                        Date createTime = o_2.S(!statement.isNull(createTimeColumn) ? statement.getText(createTimeColumn) : null);
                        Date updateTime = o_2.S(statement.isNull(updateTimeColumn) ? null : statement.getText(updateTimeColumn));
                        if (statement.isNull(deleteTimeColumn)) {
                            deleteTimeText = null;
                        } else {
                            deleteTimeText = statement.getText(deleteTimeColumn);
                        }
                        Date deleteTime = o_2.S(deleteTimeText);
                        // The constructor takes 25 values in this exact order. The default branch
                        // builds the same call, so both must change together.
                        myWidgetEntity = new MyWidgetEntity(rowId, model, name, widgetType, widgetStyle, widgetSize, interactTime, extraData, extraJsonData, unit, ext1, ext2, ext3, ext4, ext5, ext6, long1, long2, long3, long4, long5, isDeleted, createTime, updateTime, deleteTime);
                    } else {
                        myWidgetEntity = null;
                    }
                    return myWidgetEntity;
                } finally {
                    // Closes the statement on the found and not-found paths alike, and also when
                    // mapping throws.
                    statement.close();
                }
            }
            default: {
                MyWidgetEntity myWidgetEntity;
                String name;
                String deleteTimeText;
                // Only rows whose is_deleted compares equal to the literal '0' are returned, so a
                // widget marked deleted is hidden from this kind.
                String sql = "SELECT * FROM my_widget WHERE id = ? AND is_deleted = '0'";
                long id = this.widgetId;
                SQLiteStatement statement = connection.prepare(sql);
                try {
                    // The same 1-based binding as kind 0; the id is the only parameter this query
                    // has.
                    statement.bindLong(1, id);
                    // Lookups and column order match kind 0 exactly, so a schema change has to be
                    // made in both branches.
                    int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int modelColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "model");
                    int widgetNameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "widget_name");
                    int widgetTypeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "widget_type");
                    int widgetStyleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "widget_style");
                    int widgetSizeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "widget_size");
                    int interactTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interact_time");
                    int extraDataColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_data");
                    int extraJsonDataColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json_data");
                    int unitColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unit");
                    int ext1Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext1");
                    int ext2Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext2");
                    int ext3Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext3");
                    int ext4Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext4");
                    int ext5Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext5");
                    int ext6Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext6");
                    int long1Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long1");
                    int long2Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long2");
                    int long3Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long3");
                    int long4Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long4");
                    int long5Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long5");
                    int isDeletedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_deleted");
                    int createTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_time");
                    int updateTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "update_time");
                    int deleteTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delete_time");
                    // Null here covers two cases the caller cannot tell apart: no row with this
                    // id, or a row that exists but is marked deleted.
                    if (statement.step()) {
                        long rowId = statement.getLong(idColumn);
                        long model = statement.getLong(modelColumn);
                        if (statement.isNull(widgetNameColumn)) {
                            name = null;
                        } else {
                            name = statement.getText(widgetNameColumn);
                        }
                        WidgetType widgetType = o_2.T(!statement.isNull(widgetTypeColumn) ? statement.getText(widgetTypeColumn) : null);
                        String widgetStyle = !statement.isNull(widgetStyleColumn) ? statement.getText(widgetStyleColumn) : null;
                        // The size, type and time columns are converted exactly as in kind 0, so
                        // entities from both branches compare field by field.
                        WidgetSize widgetSize = EntityDbHelper.toWidgetSize(!statement.isNull(widgetSizeColumn) ? statement.getText(widgetSizeColumn) : null);
                        Date interactTime = o_2.S(!statement.isNull(interactTimeColumn) ? statement.getText(interactTimeColumn) : null);
                        String extraData = !statement.isNull(extraDataColumn) ? statement.getText(extraDataColumn) : null;
                        String extraJsonData = !statement.isNull(extraJsonDataColumn) ? statement.getText(extraJsonDataColumn) : null;
                        String unit = !statement.isNull(unitColumn) ? statement.getText(unitColumn) : null;
                        String ext1 = !statement.isNull(ext1Column) ? statement.getText(ext1Column) : null;
                        String ext2 = !statement.isNull(ext2Column) ? statement.getText(ext2Column) : null;
                        String ext3 = !statement.isNull(ext3Column) ? statement.getText(ext3Column) : null;
                        String ext4 = !statement.isNull(ext4Column) ? statement.getText(ext4Column) : null;
                        String ext5 = !statement.isNull(ext5Column) ? statement.getText(ext5Column) : null;
                        String ext6 = !statement.isNull(ext6Column) ? statement.getText(ext6Column) : null;
                        // As in kind 0, each nullable long column is checked first so a stored
                        // NULL becomes null instead of 0.
                        Long long1 = !statement.isNull(long1Column) ? Long.valueOf(statement.getLong(long1Column)) : null;
                        Long long2 = !statement.isNull(long2Column) ? Long.valueOf(statement.getLong(long2Column)) : null;
                        Long long3 = !statement.isNull(long3Column) ? Long.valueOf(statement.getLong(long3Column)) : null;
                        Long long4 = !statement.isNull(long4Column) ? Long.valueOf(statement.getLong(long4Column)) : null;
                        Long long5 = !statement.isNull(long5Column) ? Long.valueOf(statement.getLong(long5Column)) : null;
                        // The WHERE clause admits only rows equal to '0', so this reads false
                        // here. It is still mapped so both branches build the entity the same way.
                        boolean isDeleted = ((int) statement.getLong(isDeletedColumn)) != 0;
                        Date createTime = o_2.S(!statement.isNull(createTimeColumn) ? statement.getText(createTimeColumn) : null);
                        Date updateTime = o_2.S(statement.isNull(updateTimeColumn) ? null : statement.getText(updateTimeColumn));
                        if (statement.isNull(deleteTimeColumn)) {
                            deleteTimeText = null;
                        } else {
                            deleteTimeText = statement.getText(deleteTimeColumn);
                        }
                        Date deleteTime = o_2.S(deleteTimeText);
                        // Same constructor call and argument order as in kind 0.
                        myWidgetEntity = new MyWidgetEntity(rowId, model, name, widgetType, widgetStyle, widgetSize, interactTime, extraData, extraJsonData, unit, ext1, ext2, ext3, ext4, ext5, ext6, long1, long2, long3, long4, long5, isDeleted, createTime, updateTime, deleteTime);
                    } else {
                        myWidgetEntity = null;
                    }
                    return myWidgetEntity;
                } finally {
                    // Runs on every exit from this branch, including a thrown lookup error, so no
                    // statement is left open.
                    statement.close();
                }
            }
        }
    }
}
