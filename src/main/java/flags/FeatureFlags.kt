package flags

import android.content.Context
import android.content.SharedPreferences

/**
 * Switches of the debug settings, kept in the "feature_flags" preferences. Callers read them only in
 * a debuggable build (f_2.L), where they override the remote config.
 */
object FeatureFlags {
    /** The debug settings' preferences themselves (also ints such as debug_translation_char_limit). */
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("feature_flags", Context.MODE_PRIVATE)

    @JvmStatic
    fun isEnabled(context: Context?, key: String): Boolean =
        context?.getSharedPreferences("feature_flags", Context.MODE_PRIVATE)?.getBoolean(key, false) ?: false
}
