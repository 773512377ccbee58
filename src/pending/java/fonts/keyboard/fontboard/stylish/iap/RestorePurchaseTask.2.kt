/*
 * Starts a purchase query on the BillingClientManager singleton with the application context.
 * Results go to a RestorePurchaseCallback bound to the activity, and exceptions thrown while
 * starting are printed.
 */
package fonts.keyboard.fontboard.stylish.iap

import billing.BillingClientManager
import com.google.android.lib.core.AppContextHolder

class RestorePurchaseTask(private val me: SubscribeOfflineActivity) {
    fun run() {
        try {
            BillingClientManager.getInstance().queryPurchases(AppContextHolder.getAppContext(), RestorePurchaseCallback(me))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
