/*
 * Room database implementation for the widget store, which covers the tables my_widget and
 * appwidget. It supplies Room's invalidation tracker, open delegate, migration metadata and
 * converter metadata. It also hands out two DAOs, each created once on first request and then
 * reused. The open delegate reports the opened connection back through initInvalidationTracker so
 * that the tracker can be set up.
 */
package fonts.keyboard.fontboard.stylish.appwidgets;

import androidx.room.InvalidationTracker;

import app.widget.dao.AppWidgetDaoImpl;
import app.widget.dao.MyWidgetDao;
import app.widget.dao.WidgetDao;
import app.widget.dao.WidgetPrimaryDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WidgetRepo_Impl extends WidgetRepo {
    /**
     * Both DAO fields are volatile so that the unlocked fast-path read in each getter sees a fully
     * published instance.
     */
    public volatile WidgetPrimaryDao widgetPrimaryDao;
    public volatile AppWidgetDaoImpl widgetCacheDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow tables or view tables are tracked, so both maps are empty, and changes are
        // watched only on the two listed tables.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "my_widget", "appwidget");
    }

    @Override
    public final androidx.room.RoomOpenDelegate createOpenDelegate() {
        return new ThemeConfigs(this);
    }

    @Override
    public final List<androidx.room.migration.Migration> createAutoMigrations(Map<kotlin.reflect.KClass<? extends androidx.room.migration.AutoMigrationSpec>, ? extends androidx.room.migration.AutoMigrationSpec> autoMigrationsSpecs) {
        // No auto-migrations are defined, and no specs are required.
        return new ArrayList();
    }

    @Override
    public final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list, meaning neither needs a type converter.
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap();
        hashMap.put(MyWidgetDao.class, Collections.emptyList());
        hashMap.put(WidgetDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public void clearAllTables() {
        // Deletes the rows of the same two tables that the tracker watches.
        super.performClear(false, "my_widget", "appwidget");
    }

    // ThemeConfigs (the open delegate) hands the opened connection back through this.
    final void initInvalidationTracker(final androidx.sqlite.SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final WidgetDao widgetDao() {
        WidgetDao widgetDao;
        // Double-checked locking: once the DAO is built, the fast path skips the lock, and the
        // recheck inside the lock stops two threads from each creating one.
        if (this.widgetCacheDao != null) {
            return this.widgetCacheDao;
        }
        synchronized (this) {
            if (this.widgetCacheDao == null) {
                this.widgetCacheDao = new AppWidgetDaoImpl(this);
            }
            widgetDao = this.widgetCacheDao;
        }
        return widgetDao;
    }

    @Override
    public final MyWidgetDao myWidgetDao() {
        MyWidgetDao myWidgetDao;
        if (this.widgetPrimaryDao != null) {
            return this.widgetPrimaryDao;
        }
        synchronized (this) {
            if (this.widgetPrimaryDao == null) {
                this.widgetPrimaryDao = new WidgetPrimaryDao(this);
            }
            myWidgetDao = this.widgetPrimaryDao;
        }
        return myWidgetDao;
    }
}
