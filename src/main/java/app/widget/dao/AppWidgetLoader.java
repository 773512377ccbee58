/*
 * Loads at most one row of the appwidget table by its id and turns it into an Appwidget, or
 * returns null when no row matches. A caller builds the loader with the id, then calls invoke with
 * an open SQLiteConnection. invoke prepares the query, binds the id, resolves each column index by
 * name, steps once and maps the columns. The statement is closed in a finally block whether
 * mapping succeeds or throws.
 */
package app.widget.dao;

import db.EntityDbHelper;
import widgets.Appwidget;
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize;

import java.util.Date;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.o_2;

public final class AppWidgetLoader implements Function1 {
    /**
     * The single query parameter; it is final and invoke never changes it, so one loader always
     * asks for the same row.
     */
    public final int appWidgetId;

    public AppWidgetLoader(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    @Override
    public final Object invoke(Object obj) {
        Appwidget widgetState;
        String sizeText;
        String deleteTimeText;
        // The argument must be an SQLiteConnection; anything else fails here with a
        // ClassCastException before a statement exists.
        SQLiteConnection connection = (SQLiteConnection) obj;
        String sql = "SELECT * FROM appwidget WHERE id = ? LIMIT 1";
        int id = this.appWidgetId;
        SQLiteStatement statement = connection.prepare(sql);
        try {
            // SQLite parameters are 1-based, so index 1 fills the only ? in the query.
            statement.bindLong(1, (long) id);
            // Indexes are found by column name, not assumed from position, and a missing name
            // throws. Because this runs before step, a schema mismatch fails even when no row
            // would match.
            int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int myWidgetIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "my_widget_id");
            int widgetSizeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "widget_size");
            int extraJsonDataColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json_data");
            int ext0Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext0");
            int ext1Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext1");
            int ext2Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext2");
            int ext3Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext3");
            int ext4Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_ext4");
            int long0Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long0");
            int long1Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long1");
            int long2Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long2");
            int long3Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long3");
            int long4Column = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_long4");
            int isDeletedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_deleted");
            int createTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_time");
            int updateTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "update_time");
            int deleteTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delete_time");
            // A single step suffices because LIMIT 1 allows at most one row; a false step means no
            // row has this id.
            if (statement.step()) {
                int rowId = (int) statement.getLong(idColumn);
                // NULL is checked first so it becomes a Java null; getLong alone would give 0 for
                // NULL, indistinguishable from a stored 0.
                Long myWidgetId = !statement.isNull(myWidgetIdColumn) ? Long.valueOf(statement.getLong(myWidgetIdColumn)) : null;
                if (statement.isNull(widgetSizeColumn)) {
                    sizeText = null;
                } else {
                    sizeText = statement.getText(widgetSizeColumn);
                }
                WidgetSize widgetSize = EntityDbHelper.toWidgetSize(sizeText);
                String extraJsonData = !statement.isNull(extraJsonDataColumn) ? statement.getText(extraJsonDataColumn) : null;
                String ext0 = !statement.isNull(ext0Column) ? statement.getText(ext0Column) : null;
                String ext1 = !statement.isNull(ext1Column) ? statement.getText(ext1Column) : null;
                String ext2 = !statement.isNull(ext2Column) ? statement.getText(ext2Column) : null;
                String ext3 = !statement.isNull(ext3Column) ? statement.getText(ext3Column) : null;
                String ext4 = !statement.isNull(ext4Column) ? statement.getText(ext4Column) : null;
                Long long0 = !statement.isNull(long0Column) ? Long.valueOf(statement.getLong(long0Column)) : null;
                Long long1 = !statement.isNull(long1Column) ? Long.valueOf(statement.getLong(long1Column)) : null;
                Long long2 = !statement.isNull(long2Column) ? Long.valueOf(statement.getLong(long2Column)) : null;
                Long long3 = !statement.isNull(long3Column) ? Long.valueOf(statement.getLong(long3Column)) : null;
                Long long4 = !statement.isNull(long4Column) ? Long.valueOf(statement.getLong(long4Column)) : null;
                // is_deleted has no NULL check, and any non-zero value counts as deleted: a stored
                // 2 gives true, 0 gives false.
                boolean isDeleted = ((int) statement.getLong(isDeletedColumn)) != 0;
                // Each timestamp column's text, or null, is handed to o_2.S, whose result is kept
                // as the Date.
                Date createTime = o_2.S(!statement.isNull(createTimeColumn) ? statement.getText(createTimeColumn) : null);
                Date updateTime = o_2.S(statement.isNull(updateTimeColumn) ? null : statement.getText(updateTimeColumn));
                if (statement.isNull(deleteTimeColumn)) {
                    deleteTimeText = null;
                } else {
                    deleteTimeText = statement.getText(deleteTimeColumn);
                }
                Date deleteTime = o_2.S(deleteTimeText);
                // Arguments follow the constructor's order, so adding a column means changing both
                // the index lookups and this call.
                widgetState = new Appwidget(rowId, myWidgetId, widgetSize, extraJsonData, ext0, ext1, ext2, ext3, ext4, long0, long1, long2, long3, long4, isDeleted, createTime, updateTime, deleteTime);
            } else {
                widgetState = null;
            }
            return widgetState;
        } finally {
            statement.close();
        }
    }
}
