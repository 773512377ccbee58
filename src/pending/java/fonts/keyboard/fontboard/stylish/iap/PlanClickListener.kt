package fonts.keyboard.fontboard.stylish.iap

import android.view.View
import kotlin.reflect.logEvent
import price.getPriceInfo

/**
 * type 0 selects the yearly plan (1), and any other value selects the weekly plan (2).
 */
internal class PlanClickListener(private val activity: SubscribeOfflineActivity,private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Yearly plan
                activity.selectPlan(1)
                activity.updatePlanViews(1)
                // selectedPlan must match the plan shown, since the buy click reads it to choose
                // the product.
                activity.selectedPlan = 1
                activity.updateBuyButton(1, getPriceInfo(activity))
                if (activity.fromSource() != "from_custom") {
                    if (activity.fromSource() == "from_theme") {
                        activity.logThemeEvent("year click")
                    }
                }
                logEvent(
                    activity, "buy_iap",
                    "iap", "year sku"
                )
                activity.logActionEvent("year sku")
                activity.logFromEvent("year sku")
            }
            else -> {
                // Weekly plan
                activity.selectPlan(2)
                activity.updatePlanViews(2)
                activity.selectedPlan = 2
                activity.updateBuyButton(2, getPriceInfo(activity))
                if (activity.fromSource() != "from_custom") {
                    if (activity.fromSource() == "from_theme") {
                        activity.logThemeEvent("week click")
                    }
                }
                logEvent(
                    activity,
                    "buy_iap",
                    "iap",
                    "week sku"
                )
                activity.logActionEvent("week sku")
                activity.logFromEvent("week sku")
            }
        }
    }
}
