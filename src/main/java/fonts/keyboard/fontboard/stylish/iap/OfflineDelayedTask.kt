/*
 * A Runnable for SubscribeOfflineActivity that does one of two jobs chosen by type. Type 0 shrinks
 * the commit button when little room is left below it. Any other value ends a restore: it
 * dismisses the purchase manager's dialog, then either reports success or shows the no-purchase
 * dialog.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.view.ViewGroup
import com.google.android.lib.core.log.file.LogWriter.logIap as writeLog
import fonts.keyboard.fontboard.stylish.R

internal class OfflineDelayedTask(private val activity: SubscribeOfflineActivity, private val type: Int) : Runnable {


    override fun run() {
        when (type) {
            0 -> {
                val metrics = activity.resources.displayMetrics
                val anchorLocation = IntArray(2)
                activity.binding.clCommit.getLocationOnScreen(anchorLocation)
                // This is the on-screen distance from the top of clCommit to the bottom edge. For
                // example, a 2400 px screen with clCommit at y 2300 gives 100; adding an 80 px
                // tvContinue gives 180, which is below 210 at density 3, so the button is
                // compacted.
                val anchorToBottom = metrics.heightPixels - anchorLocation[1]
                // Compact the button when less than 70dp are left at the bottom
                if (anchorToBottom + activity.binding.tvContinue.measuredHeight < metrics.density * 70) {
                    val params =
                        activity.binding.cvSubscribeCommit
                            .layoutParams as ViewGroup.MarginLayoutParams
                    params.height = activity.resources.getDimension(R.dimen.dp_35).toInt()
                    params.topMargin = activity.resources.getDimension(R.dimen.dp_8).toInt()
                    activity.binding.cvSubscribeCommit
                        .layoutParams = params
                }
            }
            else -> {
                val handler = activity.purchaseManager
                handler.dismissDialog()
                if (MyIabHelper.isAdsRemoved()) {
                    writeLog("restorePurchase onQueryResult onPaySuccess")
                    activity.onPaySuccess("restorePurchase")
                } else {
                    activity.showNoPurchaseDialog()
                }

            }
        }
    }
}
