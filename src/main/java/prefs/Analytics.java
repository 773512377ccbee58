/*
 * The app's preferences helper (named Analytics by its callers): typed reads and writes in the
 * app's default SharedPreferences. Note the callers' argument orders: Int values come before
 * their key (getInt(ctx, default, key), putInt(ctx, value, key)); the other types take the key
 * first. The same class is imported under other packages through thin subclasses.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Analytics {
    protected Analytics() {
    }

    @SuppressWarnings("deprecation")
    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The preferences file itself. */
    public static SharedPreferences appSp(Context context) {
        return prefs(context);
    }

    // ---- String ----

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    // ---- Boolean ----

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean getBooleanFlag(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    // ---- Int: value before key ----

    public static int getInt(Context context, int defValue, String key) {
        return prefs(context).getInt(key, defValue);
    }

    public static int readInt(Context context, int defValue, String key) {
        return getInt(context, defValue, key);
    }

    public static void putInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setInt(Context context, int value, String key) {
        putInt(context, value, key);
    }

    public static void saveInt(Context context, int value, String key) {
        putInt(context, value, key);
    }

    public static void trackString(Context context, int value, String key) {
        putInt(context, value, key);
    }

    public static void record(Context context, int value, String key) {
        putInt(context, value, key);
    }

    /** Counts one more request of the notification permission. */
    public static void recordNotificationPermissionRequest(Context context) {
        String key = "num_of_req_notification_permission";
        putInt(context, getInt(context, 0, key) + 1, key);
    }

    // ---- Long ----

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void record(Context context, String key, long value) {
        putLong(context, key, value);
    }
}
