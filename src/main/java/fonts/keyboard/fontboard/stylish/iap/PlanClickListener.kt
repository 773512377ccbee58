/*
 * Handles taps on the two plan options of SubscribeOfflineActivity: type 0 picks the yearly plan
 * as payWay 1, and any other value picks the weekly plan as payWay 2. Each tap updates the
 * selection, the free-trial visibility (given AdConfig's pay-audit flag) and the pay button. It
 * then passes the same label to o_2.J and to both source trackers.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.view.View
import app.ads2.AdConfig
import kotlin.reflect.o_2

internal class PlanClickListener(private val activity: SubscribeOfflineActivity,private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Yearly plan
                activity.selectPayWay(1)
                activity.updateFreeTrialVisibility(1, AdConfig.isPayAuditMode(activity))
                // payWay must match the plan shown, since the buy click reads it to choose
                // the product.
                activity.payWay = 1
                activity.updatePayButton(1)
                // The net effect is that the unlock event is logged only when getFrom() is
                // "from_theme".
                if (activity.getFrom() != "from_custom") {
                    if (activity.getFrom() == "from_theme") {
                        activity.trackUnlockEvent("year click")
                    }
                }
                o_2.J(
                    activity, "buy_iap",
                    "iap", "year sku"
                )
                activity.trackFirstIapSource("year sku")
                activity.trackSecondIapSource("year sku")
            }
            else -> {
                // Weekly plan
                activity.selectPayWay(2)
                activity.updateFreeTrialVisibility(2, AdConfig.isPayAuditMode(activity))
                // SubscribeClickListener's buy branch reads payWay 2 to start the "premium.weekly"
                // purchase.
                activity.payWay = 2
                activity.updatePayButton(2)
                if (activity.getFrom() != "from_custom") {
                    if (activity.getFrom() == "from_theme") {
                        activity.trackUnlockEvent("week click")
                    }
                }
                o_2.J(
                    activity,
                    "buy_iap",
                    "iap",
                    "week sku"
                )
                activity.trackFirstIapSource("week sku")
                activity.trackSecondIapSource("week sku")
            }
        }
    }
}
