/*
 * One click listener serves three buttons, chosen by type. Type 0 restores purchases and type 1
 * closes, both on a SubscribeActivity target; any other value buys the plan held in payWay on a
 * SubscribeOfflineActivity target. The target must be the activity type that its type expects, or
 * the cast throws ClassCastException on click. A restore shows a dialog through the billing
 * helper, queries purchases on an IO coroutine and queues a delayed handler message. A purchase
 * checks readiness in steps, logs each step and shows an error dialog at any step that fails.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.room.util.f_2
import base.BaseClickListener
import app.ui.actions.PaymentQueryHandler
import app.base.ViewHolderBase
import app.billing.BillingCallbacks
import com.android.billing.BillingHelper
import com.google.android.lib.core.log.file.LogWriter.logIap as writeLog
import fonts.keyboard.fontboard.stylish.common.utils.GooglePlayUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import kotlin.reflect.o_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscribeClickListener(private val target: ViewHolderBase, private val type: Int) : BaseClickListener() {
    override fun onSingleClick(v: View) {
        when (type) {
            0 -> {
                val activity = target as SubscribeActivity
                if (activity.from != "from_custom") {
                    // The unlock event is logged only when from is "from_theme".
                    if (activity.from == "from_theme") {
                        activity.logUnlock("restore")
                    }
                }
                // Any dialog already showing is dismissed before a new one appears, and the new
                // one is skipped once the activity is no longer alive. Exceptions here are printed
                // and do not stop the restore.
                activity.billingHelper.dismissDialog()
                try {
                    if (ViewFinder.isActivityAlive(activity)) {
                        (activity.billingHelper as PaymentQueryHandler).showDialog(activity.getSupportFragmentManager())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                writeLog("restorePurchase click")
                // lifecycleScope cancels the query if the activity is destroyed, and
                // queryPurchases runs off the main thread on Dispatchers.IO.
                activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = restorePurchaseBlock()
                )
                // Removing message 10 first keeps only one pending copy, so repeated taps within a
                // second restart the one-second delay instead of queuing more.
                activity.weakHandler?.removeMessages(10)
                activity.weakHandler?.sendEmptyMessageDelayed(10, 1000)
            }
            1 -> {
                val activity = target as SubscribeActivity
                o_2.J(activity, "buy_iap", "iap", "close")
                activity.logBuyIapEntrance("close")
                activity.logBuyIapAiFunction("close")
                if ((target as SubscribeActivity).from != "from_custom") {
                    if ((target as SubscribeActivity).from == "from_theme") {
                        (target as SubscribeActivity).logUnlock("close")
                    }
                }
                (target as SubscribeActivity).finish()
            }
            else ->{

                // payWay 1 buys the yearly trial and payWay 2 the weekly plan; any other value
                // starts nothing.
                if ((target as SubscribeOfflineActivity).payWay == 1) {
                    o_2.J(target as SubscribeOfflineActivity, "buy_iap", "iap", "year trail")
                    (target as SubscribeOfflineActivity).trackFirstIapSource("year trail")
                    (target as SubscribeOfflineActivity).trackSecondIapSource("year trail")
                    writeLog("SubscribeActivity subYear start ")
                    // When f_2.K returns false, the billing error dialog is shown and no purchase
                    // starts.
                    if (!f_2.K(target as SubscribeOfflineActivity)) {
                        (target as SubscribeOfflineActivity).showBillingErrorDialog()
                        writeLog("SubscribeActivity subYear error no net ")
                    } else {
                        writeLog("SubscribeActivity subYear check useable ")
                        // A purchase starts only when Google Play services are present and
                        // MyIabHelper.iabInitialized is set; otherwise the purchase-failed dialog
                        // is shown.
                        if (GooglePlayUtils.hasGooglePlayServices(target as SubscribeOfflineActivity) && MyIabHelper.iabInitialized) {
                            writeLog("SubscribeActivity subYear check can use ")
                            BillingHelper.getInstance()
                            // The product id string selects the plan, and the second
                            // BillingCallbacks argument differs between the paths: 11 here and 16
                            // on the weekly path.
                            BillingHelper.makePurchase(
                                target as SubscribeOfflineActivity, "premium.yearly.trial",
                                BillingCallbacks(target as SubscribeOfflineActivity, 11)
                            )
                        } else {
                            writeLog("SubscribeActivity subYear check can not use")
                            (target as SubscribeOfflineActivity).showPurchaseFailedDialog()
                        }
                    }
                } else if ((target as SubscribeOfflineActivity).payWay == 2) {
                    o_2.J(target as SubscribeOfflineActivity, "buy_iap", "iap", "week continue")
                    (target as SubscribeOfflineActivity).trackFirstIapSource("week continue")
                    (target as SubscribeOfflineActivity).trackSecondIapSource("week continue")
                    writeLog("SubscribeActivity subWeek start ")
                    if (!f_2.K(target as SubscribeOfflineActivity)) {
                        (target as SubscribeOfflineActivity).showBillingErrorDialog()
                        writeLog("SubscribeActivity subWeek error no net ")
                    } else {
                        writeLog("SubscribeActivity subWeek check useable ")
                        if (GooglePlayUtils.hasGooglePlayServices(target as SubscribeOfflineActivity) && MyIabHelper.iabInitialized) {
                            writeLog("SubscribeActivity subWeek can use ")
                            BillingHelper.getInstance()
                            BillingHelper.makePurchase(
                                target as SubscribeOfflineActivity, "premium.weekly",
                                BillingCallbacks(target as SubscribeOfflineActivity, 16)
                            )
                        } else {
                            writeLog("SubscribeActivity subWeek cannot use")
                            (target as SubscribeOfflineActivity).showPurchaseFailedDialog()
                        }
                    }
                }
                if ((target as SubscribeOfflineActivity).getFrom() == "from_custom") {
                }
            }
        }
    }

    /**
     * The cast runs when the block is built on click, and the returned suspend lambda captures
     * that activity for the coroutine.
     */
    private fun restorePurchaseBlock(): suspend CoroutineScope.() -> Unit {
        val activity = target as SubscribeActivity
        return {
            activity.queryPurchases()
        }
    }
}
