/*
 * Stores one float under a fixed key in a private SharedPreferences file, creating the preferences
 * and their editor on the first save and reusing both afterwards.
 */
package ads

import android.content.Context
import android.content.SharedPreferences

object TroasCachePrefs {
    private const val PREFS_NAME = "sp_tai_chi"
    private const val TROAS_CACHE_KEY = "taichiTroasCache"

    @JvmField
    var prefs: SharedPreferences? = null

    @JvmField
    var prefsEditor: SharedPreferences.Editor? = null

    @JvmStatic
    fun saveTroasCache(context: Context, value: Float) {
        // Once prefsEditor exists, later calls ignore the context they are given.
        if (prefsEditor == null) {
            if (prefs == null) {
                prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            }
            prefsEditor = prefs!!.edit()
        }
        prefsEditor!!.putFloat(TROAS_CACHE_KEY, value).apply()
    }
}
