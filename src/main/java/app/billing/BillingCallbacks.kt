/*
 * One class serves several callbacks: the purchase listener of both subscribe screens, the progress
 * listener of the confirm sheet, and a plain holder (kinds 8 and 9, MainActivity and the splash).
 * Kind 10 is SubscribeActivity's purchase; the other purchase kinds are SubscribeOfflineActivity's.
 * Its bodies that copied Glide, DataStore, Retrofit, AppBarLayout, the billing library's proxy
 * activity and MyTarget internals (no app code builds those kinds) are cut (README).
 */
package app.billing

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.android.billing.PurchaseListener
import com.android.billing.exception.IapException
import com.google.android.lib.core.log.file.LogWriter
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import fonts.keyboard.fontboard.stylish.iap.SubscribeOfflineActivity
import kotlin.reflect.o_2
import progress.ProgressListener
import java.util.Date

/**
 * target is mutable so the secondary constructors and attach can set it after construction, while
 * kind stays fixed for the instance's lifetime.
 */
class BillingCallbacks(var target: Any?, val kind: Int) : ProgressListener, PurchaseListener {

    /**
     * Kind 10 treats target as SubscribeActivity and logs under the weekly tag, and every other
     * kind treats it as SubscribeOfflineActivity and logs under the yearly tag. Cancelling only
     * writes to the IAP log and changes no UI.
     */
    override fun onCancel() {
        when (kind) {
            10 -> {
                val activity: SubscribeActivity = target as SubscribeActivity
                LogWriter.logIap("SubscribeActivity subWeek pay onCancel ")
            }

            else -> {
                val activity: SubscribeOfflineActivity = target as SubscribeOfflineActivity
                LogWriter.logIap("SubscribeActivity subYear pay onCancel ")
            }
        }
    }


    /**
     * Uses the same kind split as onCancel and logs the exception first; weekly failures then show
     * the purchase error dialog, and yearly failures show the purchase failed dialog.
     */
    override fun onError(e: IapException) {
        when (kind) {
            10 -> {
                val activity: SubscribeActivity = target as SubscribeActivity
                LogWriter.logIap("SubscribeActivity subWeek pay onError " + e)
                activity.showPurchaseErrorDialog()
            }

            else -> {
                val activity: SubscribeOfflineActivity = target as SubscribeOfflineActivity
                LogWriter.logIap("SubscribeActivity subYear pay onError " + e + " ")
                activity.showPurchaseFailedDialog()
            }
        }
    }

    /**
     * Shows at most one progress dialog per ConfirmDialog: it does nothing while one is stored,
     * and it creates none for a destroyed activity.
     */
    override fun showProgress() {
        val dialog: ConfirmDialog = target as ConfirmDialog
        if (dialog.progressDialog == null) {
            val activity: Activity = dialog.activity
            if (!activity.isDestroyed) {
                dialog.progressDialog = ProgressDialog(activity).apply {
                    setMessage(activity.getString(2132017388))
                    // The dialog is not cancelable, so the user cannot dismiss it; only onFinished
                    // clears it.
                    setCancelable(false)
                    show()
                }
            }
        }
    }

    /**
     * Reached when the plan is already owned, and it completes like a fresh purchase, except that
     * onPaySuccess receives alreadyPurchased instead of onSuccess.
     */
    override fun onReady() {
        when (kind) {
            10 -> {
                val activity: SubscribeActivity = target as SubscribeActivity
                LogWriter.logIap("SubscribeActivity subWeek already purchased")
                activity.onPaySuccess("alreadyPurchased")
            }

            else -> {
                val activity: SubscribeOfflineActivity = target as SubscribeOfflineActivity
                LogWriter.logIap("SubscribeActivity subYear already purchased")
                activity.onPaySuccess("alreadyPurchased")
            }
        }

    }

    /**
     * Closes the confirm dialog and its progress dialog, then nulls the field so a later
     * showProgress can create a new one. Only when there is no order does it show a short toast.
     */
    override fun onFinished(hasOrder: Boolean) {
        val dialog: ConfirmDialog = target as ConfirmDialog
        dialog.dismiss()
        dialog.progressDialog?.dismiss()
        dialog.progressDialog = null
        if (!hasOrder) {
            Toast.makeText(
                dialog.context,
                dialog.context.getString(2132017391),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Kind 15 treats target as a String map and prints one key = value line per entry, in the
     * map's iteration order; every other kind uses the default Object form.
     */
    override fun toString(): String {
        return when (kind) {
            15 -> {
                val builder: StringBuilder = StringBuilder()
                val sb = StringBuilder()
                val map = target as java.util.HashMap<String, String?>
                val keySet: Iterator<String> = map.keys.iterator()
                while (keySet.hasNext()) {
                    val next: String = keySet.next()
                    sb.append(builder)
                    sb.append(next)
                    sb.append(" = ")
                    // The date value is read as seconds since the epoch and scaled to
                    // milliseconds, so 1000 becomes 1000000 ms. A null or non-numeric date throws
                    // NumberFormatException.
                    if ("date" == next) sb.append(
                        Date(
                            java.lang.Long.parseLong(
                                map.get(
                                    next
                                )
                            ) * 1000L
                        ).toString()
                    ) else sb.append(map.get(next))
                    sb.append("\n")
                }
                return sb.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Records the purchase through several analytics calls before onPaySuccess hands control back
     * to the activity; kind 10 reports the weekly plan and other kinds the yearly one.
     */
    override fun onSuccess() {
        when (kind) {
            10 -> {
                val activity: SubscribeActivity = target as SubscribeActivity

                LogWriter.logIap("SubscribeActivity subWeek pay onSuccess ")

                // In effect, the unlock event is logged only when the entry point is from_theme.
                if (activity.from != "from_custom" && activity.from == "from_theme") {
                    activity.logUnlock("week buy success")
                }

                o_2.J(activity, "buy_iap", "iap", "weekly buy success")
                activity.logBuyIapEntrance("weekly buy success")
                activity.logBuyIapAiFunction("weekly buy success")
                activity.onPaySuccess("onSuccess")
            }

            else -> {
                val activity: SubscribeOfflineActivity = target as SubscribeOfflineActivity

                LogWriter.logIap("SubscribeActivity subYear pay onSuccess ")
                if (activity.entryFrom != "from_custom" && activity.entryFrom == "from_theme") {
                    activity.trackUnlockEvent("year buy success")
                }
                o_2.J(activity, "buy_iap", "iap", "yearly buy success")
                activity.trackFirstIapSource("yearly buy success")
                activity.trackSecondIapSource("yearly buy success")
                activity.onPaySuccess("onSuccess")
            }
        }
    }



}
