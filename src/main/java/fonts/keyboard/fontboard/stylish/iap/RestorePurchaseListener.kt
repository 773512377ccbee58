/*
 * Handles the result of the purchase query started by RestorePurchaseTask. It logs each purchase,
 * rebuilds the owned product IDs from purchases in the PURCHASED state, and saves them to
 * PurchaseCache only when they differ from the cached list. It then clears pending work on the
 * activity's weakHandler and posts a SubscribeTaskRunnable to mainHandler. Query and init failures
 * are only logged.
 */
package fonts.keyboard.fontboard.stylish.iap

import billing.cache.PurchaseCache
import callback.BillingCallback
import com.android.billingclient.api.Purchase
import com.google.android.lib.core.log.file.LogWriter

class RestorePurchaseListener(val activity: SubscribeActivity) :
    BillingCallback {

    override fun onQueryFailed(message: String) {
        LogWriter.logIap("restorePurchase onQueryFailed:$message")
    }

    override fun onInitFailed(message: String) {
        LogWriter.logIap("restorePurchase initFailed:$message")
    }

    override fun onQueryResult(purchases: ArrayList<Purchase>?) {
        // Exceptions during logging are swallowed so they cannot block the cache update below.
        try {
            purchases?.forEach { purchase ->
                val products = purchase.products
                val state = purchase.purchaseState
                val orderId = purchase.orderId
                val purchaseTime = purchase.purchaseTime
                val purchaseToken = purchase.purchaseToken
                LogWriter.logIap("restorePurchase onQueryResult:$products,$state,$orderId,$purchaseTime,$purchaseToken")
            }
        } catch (e: Exception) {

        }

        //update local data if it changes
        val curPurchaseDataList = PurchaseCache.getPurchaseData().purchaseList as ArrayList<String>
        LogWriter.logIap("restorePurchase onQueryResult curPurchaseDataList：$curPurchaseDataList")
        val newPurchaseDataList = ArrayList<String>()
        // The list must be non-null here, or the !! throws.
        for (purchase in purchases!!) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                newPurchaseDataList.addAll(purchase.products)
            }
        }
        LogWriter.logIap("restorePurchase onQueryResult newPurchaseDataList：$newPurchaseDataList")
        // Lists are compared by their string form, so the same IDs in a different order count as a
        // change and are saved.
        if (curPurchaseDataList.toString() != newPurchaseDataList.toString()) {
            LogWriter.logIap("restorePurchase onQueryResult updateIapPurchaseList")
            PurchaseCache.savePurchases(newPurchaseDataList)
        }

        activity.weakHandler?.removeCallbacksAndMessages(null)
        activity.mainHandler.post(SubscribeTaskRunnable(activity, 1))
    }
}
