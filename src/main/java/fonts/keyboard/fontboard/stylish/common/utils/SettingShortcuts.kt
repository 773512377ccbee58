package fonts.keyboard.fontboard.stylish.common.utils

import android.app.Activity

/** The settings page's "Rate us" row: the rate dialog, as RateDialogHelper shows it. */
object SettingShortcuts {
    @JvmStatic
    fun open(activity: Activity) {
        RateDialogHelper.showRateDialogIfNeeded(activity)
    }
}
