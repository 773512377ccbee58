/*
 * Builds the auto-correction prompt in onCreate: it loads the layout, fetches the default
 * preferences, starts the switch from them and only then attaches the switch and button listeners.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDialog
import app.ui.actions.PrimaryClickListener
import app.ui.actions.SecondaryClickListener
import fonts.keyboard.fontboard.stylish.R
import suggestion.ClipboardSettings

/**
 * MainActivity's auto-correction prompt: a switch for the keyboard's suggestions
 * (SuggestionsSwitchListener saves it as show_suggestions) and two buttons that close it
 * (the dismissing branches of PrimaryClickListener and SecondaryClickListener).
 */
class DismissableDialog(context: Context) : AppCompatDialog(context, R.style.TransparentDialogStyle) {
    /**
     * Null until onCreate fills it; ClipboardSettings.isShowSuggestions treats a null here as off.
     */
    @JvmField
    var prefs: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auto_correction_prompt)
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Because isChecked is set before the listener is attached, the initial state never
        // reaches SuggestionsSwitchListener as a change; if the view is absent the whole block is
        // skipped.
        findViewById<CompoundButton>(R.id.auto_correction_prompt_switch)?.apply {
            isChecked = ClipboardSettings.isShowSuggestions(prefs)
            setOnCheckedChangeListener(SuggestionsSwitchListener(this@DismissableDialog))
        }
        findViewById<View>(R.id.auto_correction_prompt_ok)?.setOnClickListener(PrimaryClickListener(this, 11))
        findViewById<View>(R.id.auto_correction_prompt_close)?.setOnClickListener(SecondaryClickListener(this, 7))
    }
}
