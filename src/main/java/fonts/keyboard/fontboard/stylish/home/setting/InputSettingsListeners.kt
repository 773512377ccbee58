package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import settings.SpellCheckSettings

/**
 * The input settings' switches: kind 0 next-word suggestions, 1 auto-correction, 2 personalized
 * suggestions; each saves its preference.
 */
class SwitchChangeListener(private val activity: InputSettingsActivity, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val key = when (kind) {
            0 -> "next_word_prediction"
            1 -> "pref_key_auto_correction"
            else -> "pref_key_use_personalized_dicts"
        }
        activity.prefs.edit().putBoolean(key, isChecked).apply()
    }
}

/** The suggestions switch: saves it, then greys the next-word switch in or out. */
class SpellCheckChangeListener(private val activity: InputSettingsActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        SpellCheckSettings.setEnabled(activity.prefs, isChecked)
        activity.updatePredictionState(isChecked, true)
    }
}

/**
 * Rows shown in one arrangement or the other: kind 0 (hint row) opens the system's keyboard
 * settings, kind 1 (about) the Apache License page.
 */
class InputRowClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> openInputMethodSettings(activity)
            else -> activity.startActivity(Intent(activity, ApacheLicenseActivity::class.java))
        }
    }
}

/** Rows: kind 0 (learn) opens the system's keyboard settings, 1 the credits page, 2 clears learned words. */
class InputActionClickListener(private val activity: InputSettingsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> openInputMethodSettings(activity)
            1 -> activity.startActivity(Intent(activity, OpenSourceCreditsActivity::class.java))
            else -> activity.resetMemory()
        }
    }
}

/** Runs after a page opened from the input settings returns: the switches are read again. */
class ActivityResultTask(
    private val activity: InputSettingsActivity,
    private val requestCode: Int,
    private val resultCode: Int,
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        activity.updatePredictionState(SpellCheckSettings.isEnabled(activity.prefs), false)
    }
}

internal fun openInputMethodSettings(activity: Activity) {
    try {
        activity.startActivityForResult(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
