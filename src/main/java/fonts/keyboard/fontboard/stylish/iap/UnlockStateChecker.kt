/*
 * Handles clicks on the subscription screens, with mode choosing the action: 0 restores purchases,
 * 1 closes the offline screen, and any other value starts a subscription purchase chosen by the
 * activity's payWay. Modes 0 and 1 expect the target to be a SubscribeOfflineActivity and the rest
 * expect a SubscribeActivity, so a mismatched pairing fails with a ClassCastException at click
 * time. Restore shows the loading dialog, runs the purchase query in a coroutine and schedules a
 * delayed handler message. The purchase paths log the choice, then pass connectivity and
 * billing-availability checks before handing off to BillingHelper.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.room.util.f_2
import app.base.ViewHolderBase
import app.base.BaseClickListener
import app.billing.BillingCallbacks
import com.android.billing.BillingHelper
import com.google.android.lib.core.log.file.LogWriter
import fonts.keyboard.fontboard.stylish.common.utils.GooglePlayUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import kotlin.reflect.o_2
import kotlinx.coroutines.O_2
import kotlinx.coroutines.launch

class UnlockStateChecker(val target: ViewHolderBase, val mode: Int) : BaseClickListener() {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val activity = target as SubscribeOfflineActivity
                if (activity.entryFrom == "from_custom") {
                } else if (activity.entryFrom == "from_theme") {
                    activity.trackUnlockEvent("restore")
                }
                activity.purchaseManager.reset()
                try {
                    // Showing is skipped when the activity is no longer alive, and any exception
                    // from showing is caught, so the restore query below still starts.
                    if (ViewFinder.isActivityAlive(activity)) {
                        activity.purchaseManager.showSafely(activity.supportFragmentManager)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                LogWriter.logIap("restorePurchase click")
                // The query runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed before it finishes; the click handler returns without
                // waiting for it.
                activity.lifecycleScope.launch(O_2.b) {
                    activity.queryRestoredPurchases()
                }
                // Removing any pending message 10 first means repeated clicks leave only one such
                // message queued, and it fires 1000 ms after the latest click.
                activity.weakSelf?.removeMessages(10)
                activity.weakSelf?.sendEmptyMessageDelayed(10, 1000L)
            }

            1 -> {
                val activity = target as SubscribeOfflineActivity
                // Closing records close as the source in several trackers before finishing the
                // activity.
                o_2.J(activity, "buy_iap", "iap", "close")
                activity.trackFirstIapSource("close")
                activity.trackSecondIapSource("close")
                if (activity.entryFrom == "from_custom") {
                } else if (activity.entryFrom == "from_theme") {
                    activity.trackUnlockEvent("close")
                }
                activity.finish()
            }

            else -> {
                val activity = target as SubscribeActivity
                val payWay = activity.payWay
                // payWay 1 buys the yearly trial, 2 buys the weekly plan, and any other value
                // starts no purchase.
                if (payWay != 1) {
                    if (payWay == 2) {
                        o_2.J(activity, "buy_iap", "iap", "week continue")
                        activity.logBuyIapEntrance("week continue")
                        activity.logBuyIapAiFunction("week continue")
                        LogWriter.logIap("SubscribeActivity subWeek start ")
                        // When f_2.K(activity) returns false, the error dialog is shown and no
                        // purchase is attempted.
                        if (!f_2.K(activity)) {
                            activity.showErrorDialog()
                            LogWriter.logIap("SubscribeActivity subWeek error no net ")
                        } else {
                            LogWriter.logIap("SubscribeActivity subWeek check useable ")
                            // A purchase starts only when Google Play services are present and
                            // MyIabHelper.iabInitialized is set; otherwise the purchase error
                            // dialog is shown instead.
                            if (GooglePlayUtils.hasGooglePlayServices(activity) && MyIabHelper.iabInitialized) {
                                LogWriter.logIap("SubscribeActivity subWeek can use ")
                                BillingHelper.getInstance()
                                // Both plans report their result to this screen through
                                // BillingCallbacks kind 10.
                                BillingHelper.makePurchase(
                                    activity,
                                    "premium.weekly",
                                    BillingCallbacks(activity, 10)
                                )
                            } else {
                                LogWriter.logIap("SubscribeActivity subWeek cannot use")
                                activity.showPurchaseErrorDialog()
                            }
                        }
                    }
                } else {
                    o_2.J(activity, "buy_iap", "iap", "year trail")
                    activity.logBuyIapEntrance("year trail")
                    activity.logBuyIapAiFunction("year trail")
                    LogWriter.logIap("SubscribeActivity subYear start ")
                    if (!f_2.K(activity)) {
                        activity.showErrorDialog()
                        LogWriter.logIap("SubscribeActivity subYear error no net ")
                    } else {
                        LogWriter.logIap("SubscribeActivity subYear check useable ")
                        // This is the same availability check as the weekly path, so both plans
                        // fail the same way when billing is not ready.
                        if (GooglePlayUtils.hasGooglePlayServices(activity) && MyIabHelper.iabInitialized) {
                            LogWriter.logIap("SubscribeActivity subYear check can use ")
                            BillingHelper.getInstance()
                            BillingHelper.makePurchase(
                                activity,
                                "premium.yearly.trial",
                                BillingCallbacks(activity, 10)
                            )
                        } else {
                            LogWriter.logIap("SubscribeActivity subYear check can not use")
                            activity.showPurchaseErrorDialog()
                        }
                    }
                }
                activity.from == "from_custom"
            }
        }
    }
}
