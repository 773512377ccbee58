/*
 * Carries out theme actions: a theme change stores the new id as a string in the default shared
 * preferences, and an idle action makes the model reload its data.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlinx.coroutines.flow.FlowCollector

class ActionCollector(
    val model: ThemeViewModel
) : FlowCollector<ThemeFragment.ThemeAction> {

     override suspend fun emit(value: ThemeFragment.ThemeAction) {
        when (value) {
            is ThemeFragment.ThemeAction.changeTheme -> {
                val new = value.newThemeId
                var sharedPreferences: SharedPreferences? = null
                try {
                    // If getting the preferences throws, sharedPreferences stays null and the
                    // write below is skipped without any error.
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(model.application)
                } catch (ignored: Exception) {
                }
                sharedPreferences?.edit()?.putString("pref_keyboard_theme_20140509", "$new")?.apply()
            }
            is ThemeFragment.ThemeAction.Idle -> {
                model.loadData()
            }
        }
    }
}
