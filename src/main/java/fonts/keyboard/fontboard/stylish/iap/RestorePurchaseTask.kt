/*
 * Starts a purchase list query through BillingClientManager and sends the result to a
 * RestorePurchaseListener bound to the given activity. Exceptions while starting the query are
 * printed, not rethrown.
 *
 * Starts a purchase query on the BillingClientManager singleton with the application context.
 * Results go to a RestorePurchaseCallback bound to the activity, and exceptions thrown while
 * starting are printed.
 */
package fonts.keyboard.fontboard.stylish.iap

import billing.BillingClientManager
import com.google.android.lib.core.AppContextHolder

class RestorePurchaseTask private constructor(private val activity: SubscribeActivity?, private val me: SubscribeOfflineActivity?) {
    constructor(activity: SubscribeActivity) : this(activity, null)
    constructor(me: SubscribeOfflineActivity) : this(null, me)

    fun run() {
        if (me != null) {
            try {
                BillingClientManager.getInstance().queryPurchases(AppContextHolder.appContext, RestorePurchaseCallback(me))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        try {
            BillingClientManager.getInstance().queryPurchases(
                AppContextHolder.appContext,
                RestorePurchaseListener(activity!!)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
