/*
 * Stand-in for the ad-mediation library's stored server config (not served). The library keeps the
 * config it fetches in the "ad_config" preferences; no server is asked here, so the values are
 * those stored locally (none, unless a test or the debug settings store some) and callers get
 * their defaults.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences

object AdConfig {
    private fun prefs(context: Context, name: String?): SharedPreferences =
        context.getSharedPreferences(if (name.isNullOrEmpty()) "ad_config" else "ad_config_$name", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(context: Context, name: String?, key: String): String =
        prefs(context, name).getString(key, "") ?: ""

    @JvmStatic
    fun getIntConfig(context: Context, name: String?, key: String, defaultValue: Int): Int =
        getString(context, name, key).toIntOrNull() ?: defaultValue

    /** The whole app config as JSON text, "" when none is stored. */
    @JvmStatic
    fun getConfig(context: Context): String = getString(context, null, "config")
}
