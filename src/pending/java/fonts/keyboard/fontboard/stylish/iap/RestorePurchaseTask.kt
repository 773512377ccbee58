/*
 * Starts a purchase list query through BillingClientManager and sends the result to a
 * RestorePurchaseListener bound to the given activity. Exceptions while starting the query are
 * printed, not rethrown.
 */
package fonts.keyboard.fontboard.stylish.iap

import billing.BillingClientManager
import com.google.android.lib.core.AppContextHolder

class RestorePurchaseTask(private val activity: SubscribeActivity) {

    fun run() {
        try {
            BillingClientManager.getInstance().queryPurchaseList(
                AppContextHolder.getAppContext(),
                RestorePurchaseListener(activity)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
