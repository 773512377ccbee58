package settings

import android.content.SharedPreferences

/**
 * The suggestions switch of the input settings: the keyboard's "show_suggestions" preference
 * (on by default), the one AutoCorrectSettings and ClipboardSettings read.
 */
object SpellCheckSettings {
    const val KEY = "show_suggestions"

    @JvmStatic
    fun isEnabled(prefs: SharedPreferences): Boolean = prefs.getBoolean(KEY, true)

    @JvmStatic
    fun setEnabled(prefs: SharedPreferences, enabled: Boolean) {
        prefs.edit().putBoolean(KEY, enabled).apply()
    }
}
