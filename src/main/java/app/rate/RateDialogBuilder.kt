package app.rate

import android.app.Activity
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.RateDialogHelper
import prefs.Analytics
import rating.RateClickListener
import rating.RateDialog
import rating.RateDialogBase
import ratestore.RatingStore

/**
 * Builds and shows the rate dialog (RateDialogHelper.showRateDialogIfNeeded). It fills the config
 * (store page of this app, layout direction, tip), shows nothing once the user has given five
 * stars (show_rate_time -1), and gives the dialog its store and the button's RateClickListener,
 * which createDialog leaves to the builder.
 */
class RateDialogBuilder(activity: Activity) {
    @JvmField
    val config: RateDialogConfig = RateDialogConfig().apply {
        marketUrl = "market://details?id=" + activity.packageName
        rtl = activity.resources.configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL
        tip = activity.getString(R.string.lib_rate_tip)
    }

    fun show(activity: Activity, ref: RateDialogHelper.ActivityRef) {
        if (RateDialogHelper.lastPromptTime == -2L) {
            RateDialogHelper.lastPromptTime = Analytics.getLong(activity, "show_rate_time", 0L)
        }
        if (RateDialogHelper.lastPromptTime == -1L || activity.isFinishing) return
        val rateDialog = RateDialog()
        val store = RatingStore(activity)
        rateDialog.ratingStore = store
        val dialog = rateDialog.createDialog(activity, config, store, ref)
        dialog.setCancelable(config.cancelable)
        dialog.setCanceledOnTouchOutside(config.canceledOnTouchOutside)
        rateDialog.dialog = dialog
        rateDialog.buttonText.setOnClickListener(RateClickListener(rateDialog, activity, config, ref))
    }
}
