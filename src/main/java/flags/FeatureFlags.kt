package flags

import android.content.Context

/**
 * Switches of the debug settings, kept in the "feature_flags" preferences. Callers read them only in
 * a debuggable build (f_2.L), where they override the remote config.
 */
object FeatureFlags {
    @JvmStatic
    fun isEnabled(context: Context?, key: String): Boolean =
        context?.getSharedPreferences("feature_flags", Context.MODE_PRIVATE)?.getBoolean(key, false) ?: false
}
