/*
 * The app's shared in-memory hand-over between screens (named AutoCorrectSettings by its
 * callers): a data map for the AI texts (data / inputMap / actionMap), the pending action that
 * MainActivity runs when it comes back (pendingAction, also set as action / gotoAction), the
 * listener of the AI card, and whether auto-correction is on (the keyboard's
 * "show_suggestions" preference, on by default). One instance, reached through Holder or
 * AutoCorrectSettingsHolder.
 */
package settings

import android.content.Context
import android.preference.PreferenceManager
import android.view.View

class AutoCorrectSettings private constructor() {
    val data = HashMap<String, Any?>()
    val inputMap: HashMap<String, Any?> get() = data
    val actionMap: HashMap<String, Any?> get() = data

    @Volatile
    var pendingAction: String? = null
    var action: String?
        get() = pendingAction
        set(value) { pendingAction = value }
    var gotoAction: String?
        get() = pendingAction
        set(value) { pendingAction = value }

    var actionListener: ((View) -> Unit)? = null
    var asInput: ((Any?) -> Any?)? = null

    fun get(key: String): Any? = data[key]
    fun remove(key: String): Any? = data.remove(key)
    fun clear() = data.clear()
    fun reset() = data.clear()

    fun isEnabled(context: Context): Boolean = Companion.isEnabled(context)

    class Holder {
        companion object {
            @JvmField
            val INSTANCE: AutoCorrectSettings = shared
            val instance: AutoCorrectSettings get() = shared
        }
    }

    class AutoCorrectSettingsHolder {
        companion object {
            @JvmField
            val INSTANCE: AutoCorrectSettings = shared
            val instance: AutoCorrectSettings get() = shared
            fun isEnabled(context: Context): Boolean = AutoCorrectSettings.isEnabled(context)
        }
    }

    companion object {
        private val shared = AutoCorrectSettings()

        @Suppress("DEPRECATION")
        fun isEnabled(context: Context): Boolean =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_suggestions", true)
    }
}
