/*
 * Context forms of the preferences helper (prefs.Analytics) that the widgets tab calls:
 * getBoolean(key, default), getInt(default, key) (value before key, as Analytics has it) and
 * putBoolean(key, value).
 */
package prefs

import android.content.Context

fun Context.getBoolean(key: String, defValue: Boolean): Boolean = Analytics.getBoolean(this, key, defValue)

fun Context.getInt(defValue: Int, key: String): Int = Analytics.getInt(this, defValue, key)

fun Context.putBoolean(key: String, value: Boolean) = Analytics.putBoolean(this, key, value)
