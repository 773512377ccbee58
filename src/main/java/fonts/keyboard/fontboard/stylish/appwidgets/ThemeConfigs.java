/*
 * Room open delegate for a version-1 database with two tables, my_widget and appwidget. Room calls
 * createAllTables on a new file, dropAllTables on a destructive reset, onOpen after each open, the
 * pre- and post-migrate hooks around migrations, and onValidateSchema to compare the tables on
 * disk with the column lists built here. The CREATE statements, the expected Column entries and
 * the identity hash passed to super and stored in room_master_table describe one schema. They must
 * be edited together, or validation fails when the database is opened.
 */
package fonts.keyboard.fontboard.stylish.appwidgets;

import java.util.HashMap;
import java.util.HashSet;

public final class ThemeConfigs extends androidx.room.RoomOpenDelegate {
    /**
     * Owning database; it is used only in onOpen, to start its invalidation tracker.
     */
    public final WidgetRepo_Impl database;

    public ThemeConfigs(final WidgetRepo_Impl database) {
        // Schema version 1 followed by two identity hashes; the first is the same string written
        // into room_master_table in createAllTables, so a schema change must update both places.
        super(1, "27d76ed0a45b66a0bcd72d1cc3015c10", "47a147562eaf5b2e0438fc57b392be20");
        this.database = database;
    }

    @Override
    public final void createAllTables(final androidx.sqlite.SQLiteConnection db) {
        // my_widget ids come from AUTOINCREMENT, so SQLite does not reuse the id of a deleted row;
        // widget_name and extra_data declare DEFAULT NULL, which onValidateSchema expects as the
        // default string "NULL".
        androidx.room.util.f_2.C(db, "CREATE TABLE IF NOT EXISTS `my_widget` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `model` INTEGER NOT NULL, `widget_name` TEXT DEFAULT NULL, `widget_type` TEXT NOT NULL, `widget_style` TEXT NOT NULL, `widget_size` TEXT NOT NULL, `interact_time` TEXT, `extra_data` TEXT DEFAULT NULL, `extra_json_data` TEXT, `unit` TEXT, `_ext1` TEXT, `_ext2` TEXT, `_ext3` TEXT, `_ext4` TEXT, `_ext5` TEXT, `_ext6` TEXT, `_long1` INTEGER, `_long2` INTEGER, `_long3` INTEGER, `_long4` INTEGER, `_long5` INTEGER, `is_deleted` INTEGER NOT NULL, `create_time` TEXT, `update_time` TEXT, `delete_time` TEXT)");
        // appwidget declares id as a plain PRIMARY KEY without AUTOINCREMENT, and my_widget_id is
        // an ordinary nullable column; the schema declares no foreign key from it to my_widget.
        androidx.room.util.f_2.C(db, "CREATE TABLE IF NOT EXISTS `appwidget` (`id` INTEGER NOT NULL, `my_widget_id` INTEGER DEFAULT NULL, `widget_size` TEXT NOT NULL, `extra_json_data` TEXT, `_ext0` TEXT, `_ext1` TEXT, `_ext2` TEXT, `_ext3` TEXT, `_ext4` TEXT, `_long0` INTEGER, `_long1` INTEGER, `_long2` INTEGER, `_long3` INTEGER, `_long4` INTEGER, `is_deleted` INTEGER NOT NULL, `create_time` TEXT, `update_time` TEXT, `delete_time` TEXT, PRIMARY KEY(`id`))");
        androidx.room.util.f_2.C(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running this again
        // overwrites the stored hash instead of adding a second row.
        androidx.room.util.f_2.C(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '27d76ed0a45b66a0bcd72d1cc3015c10')");
    }

    @Override
    public final void dropAllTables(final androidx.sqlite.SQLiteConnection db) {
        // Only the two entity tables are dropped; room_master_table stays and is overwritten by
        // the next createAllTables.
        androidx.room.util.f_2.C(db, "DROP TABLE IF EXISTS `my_widget`");
        androidx.room.util.f_2.C(db, "DROP TABLE IF EXISTS `appwidget`");
    }

    /**
     * No seed data is inserted, so a new database starts with both tables empty.
     */
    @Override
    public final void onCreate(final androidx.sqlite.SQLiteConnection db) {
    }

    @Override
    public final void onOpen(final androidx.sqlite.SQLiteConnection db) {
        // Runs on every open so Room's invalidation tracker can follow writes to my_widget and
        // appwidget and notify its observers.
        database.initInvalidationTracker(db);
    }

    @Override
    public final void onPreMigrate(final androidx.sqlite.SQLiteConnection db) {
        // Standard Room step before any migration: it removes the FTS synchronisation triggers
        // Room manages.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final void onPostMigrate(final androidx.sqlite.SQLiteConnection db) {
    }

    @Override
    public final androidx.room.RoomOpenDelegate.ValidationResult onValidateSchema(final androidx.sqlite.SQLiteConnection db) {
        // Capacity 25 equals the number of my_widget columns. Each Column gives name, SQL type,
        // not-null flag, primary-key position (1 for id, 0 for every other column) and default
        // value. These must match what the CREATE statement above produces; for example,
        // widget_name is nullable TEXT with default "NULL".
        final HashMap<String, androidx.room.util.TableInfo.Column> myWidgetColumns = new HashMap<String, androidx.room.util.TableInfo.Column>(25);
        myWidgetColumns.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        myWidgetColumns.put("model", new androidx.room.util.TableInfo.Column("model", "INTEGER", true, 0, null, 1));
        myWidgetColumns.put("widget_name", new androidx.room.util.TableInfo.Column("widget_name", "TEXT", false, 0, "NULL", 1));
        myWidgetColumns.put("widget_type", new androidx.room.util.TableInfo.Column("widget_type", "TEXT", true, 0, null, 1));
        myWidgetColumns.put("widget_style", new androidx.room.util.TableInfo.Column("widget_style", "TEXT", true, 0, null, 1));
        myWidgetColumns.put("widget_size", new androidx.room.util.TableInfo.Column("widget_size", "TEXT", true, 0, null, 1));
        myWidgetColumns.put("interact_time", new androidx.room.util.TableInfo.Column("interact_time", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("extra_data", new androidx.room.util.TableInfo.Column("extra_data", "TEXT", false, 0, "NULL", 1));
        myWidgetColumns.put("extra_json_data", new androidx.room.util.TableInfo.Column("extra_json_data", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("unit", new androidx.room.util.TableInfo.Column("unit", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("_ext1", new androidx.room.util.TableInfo.Column("_ext1", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("_ext2", new androidx.room.util.TableInfo.Column("_ext2", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("_ext3", new androidx.room.util.TableInfo.Column("_ext3", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("_ext4", new androidx.room.util.TableInfo.Column("_ext4", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("_ext5", new androidx.room.util.TableInfo.Column("_ext5", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("_ext6", new androidx.room.util.TableInfo.Column("_ext6", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("_long1", new androidx.room.util.TableInfo.Column("_long1", "INTEGER", false, 0, null, 1));
        myWidgetColumns.put("_long2", new androidx.room.util.TableInfo.Column("_long2", "INTEGER", false, 0, null, 1));
        myWidgetColumns.put("_long3", new androidx.room.util.TableInfo.Column("_long3", "INTEGER", false, 0, null, 1));
        myWidgetColumns.put("_long4", new androidx.room.util.TableInfo.Column("_long4", "INTEGER", false, 0, null, 1));
        myWidgetColumns.put("_long5", new androidx.room.util.TableInfo.Column("_long5", "INTEGER", false, 0, null, 1));
        myWidgetColumns.put("is_deleted", new androidx.room.util.TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        myWidgetColumns.put("create_time", new androidx.room.util.TableInfo.Column("create_time", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("update_time", new androidx.room.util.TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
        myWidgetColumns.put("delete_time", new androidx.room.util.TableInfo.Column("delete_time", "TEXT", false, 0, null, 1));
        // Empty sets, matching the CREATE statement, which defines no foreign keys or indices.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> myWidgetForeignKeys = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> myWidgetIndices = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo expectedMyWidget = new androidx.room.util.TableInfo("my_widget", myWidgetColumns, myWidgetForeignKeys, myWidgetIndices);
        // Reads the live definition of the table from the open connection; equals then compares it
        // with the expected one.
        final androidx.room.util.TableInfo foundMyWidget = androidx.room.util.TableInfo.read(db, "my_widget");
        // The method returns at the first table that differs, so when my_widget mismatches,
        // appwidget is not checked at all.
        if (!expectedMyWidget.equals(foundMyWidget)) {
            // The message names the table and its entity class and prints both definitions, so the
            // differing column can be found.
            return new androidx.room.RoomOpenDelegate.ValidationResult(false, "my_widget(fonts.keyboard.fontboard.stylish.appwidgets.entities.MyWidget).\n"
                    + " Expected:\n" + expectedMyWidget + "\n"
                    + " Found:\n" + foundMyWidget);
        }
        // Same check for appwidget: 18 columns, id at primary-key position 1, and my_widget_id
        // nullable with default "NULL" as in its CREATE statement.
        final HashMap<String, androidx.room.util.TableInfo.Column> appwidgetColumns = new HashMap<String, androidx.room.util.TableInfo.Column>(18);
        appwidgetColumns.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        appwidgetColumns.put("my_widget_id", new androidx.room.util.TableInfo.Column("my_widget_id", "INTEGER", false, 0, "NULL", 1));
        appwidgetColumns.put("widget_size", new androidx.room.util.TableInfo.Column("widget_size", "TEXT", true, 0, null, 1));
        appwidgetColumns.put("extra_json_data", new androidx.room.util.TableInfo.Column("extra_json_data", "TEXT", false, 0, null, 1));
        appwidgetColumns.put("_ext0", new androidx.room.util.TableInfo.Column("_ext0", "TEXT", false, 0, null, 1));
        appwidgetColumns.put("_ext1", new androidx.room.util.TableInfo.Column("_ext1", "TEXT", false, 0, null, 1));
        appwidgetColumns.put("_ext2", new androidx.room.util.TableInfo.Column("_ext2", "TEXT", false, 0, null, 1));
        appwidgetColumns.put("_ext3", new androidx.room.util.TableInfo.Column("_ext3", "TEXT", false, 0, null, 1));
        appwidgetColumns.put("_ext4", new androidx.room.util.TableInfo.Column("_ext4", "TEXT", false, 0, null, 1));
        appwidgetColumns.put("_long0", new androidx.room.util.TableInfo.Column("_long0", "INTEGER", false, 0, null, 1));
        appwidgetColumns.put("_long1", new androidx.room.util.TableInfo.Column("_long1", "INTEGER", false, 0, null, 1));
        appwidgetColumns.put("_long2", new androidx.room.util.TableInfo.Column("_long2", "INTEGER", false, 0, null, 1));
        appwidgetColumns.put("_long3", new androidx.room.util.TableInfo.Column("_long3", "INTEGER", false, 0, null, 1));
        appwidgetColumns.put("_long4", new androidx.room.util.TableInfo.Column("_long4", "INTEGER", false, 0, null, 1));
        appwidgetColumns.put("is_deleted", new androidx.room.util.TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        appwidgetColumns.put("create_time", new androidx.room.util.TableInfo.Column("create_time", "TEXT", false, 0, null, 1));
        appwidgetColumns.put("update_time", new androidx.room.util.TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
        appwidgetColumns.put("delete_time", new androidx.room.util.TableInfo.Column("delete_time", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> appwidgetForeignKeys = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> appwidgetIndices = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo expectedAppwidget = new androidx.room.util.TableInfo("appwidget", appwidgetColumns, appwidgetForeignKeys, appwidgetIndices);
        final androidx.room.util.TableInfo foundAppwidget = androidx.room.util.TableInfo.read(db, "appwidget");
        if (!expectedAppwidget.equals(foundAppwidget)) {
            return new androidx.room.RoomOpenDelegate.ValidationResult(false, "appwidget(fonts.keyboard.fontboard.stylish.appwidgets.entities.Appwidget).\n"
                    + " Expected:\n" + expectedAppwidget + "\n"
                    + " Found:\n" + foundAppwidget);
        }
        // Reached only when both tables match their expected definitions.
        return new androidx.room.RoomOpenDelegate.ValidationResult(true, null);
    }
}
