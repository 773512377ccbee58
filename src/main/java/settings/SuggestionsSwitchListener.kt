/*
 * Handles the suggestions switch: it logs the new state twice, gives the host the default shared
 * preferences if it has none, then copies the value into the clipboard settings and saves it under
 * "show_suggestions".
 */
package settings

import android.preference.PreferenceManager
import android.widget.CompoundButton
import com.google.android.lib.core.log.file.LogWriter
import data.EntityDbHelper
import kotlin.reflect.o_2
import suggestion.SuggestionManager

class SuggestionsSwitchListener(
    @JvmField val host: DismissableDialog
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        o_2.L(
            host.context,
            EntityDbHelper.decode("", ""),
            EntityDbHelper.decode("", "") + isChecked
        )
        LogWriter.logActivity(EntityDbHelper.decode("", "") + isChecked)
        try {
            // If loading the preferences throws, prefs stays null and the let block below skips
            // both the settings update and the save.
            if (host.prefs == null) host.prefs = PreferenceManager.getDefaultSharedPreferences(host.context)
        } catch (e: Exception) {}
        host.prefs?.let { prefs ->
            // Update the current settings object
            SuggestionManager.sInstance.clipboardSettings?.showSuggestions = isChecked
            // Also persist the choice
            prefs.edit().putBoolean("show_suggestions", isChecked).apply()
        }
    }
}
