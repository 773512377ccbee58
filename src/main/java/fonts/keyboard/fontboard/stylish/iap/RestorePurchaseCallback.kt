/*
 * Receives the result of a restore query. It logs each purchase, replaces the cached purchase list
 * only when the new list differs, then cancels pending messages on the activity's weakSelf and
 * posts an OfflineDelayedTask to its main handler. Failed queries and failed initialisation are
 * only logged, and no follow-up is posted.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.text.TextUtils
import billing.cache.PurchaseCache
import callback.BillingCallback
import com.android.billingclient.api.Purchase
import com.google.android.lib.core.log.file.LogWriter
import org.json.JSONObject

class RestorePurchaseCallback(val me: SubscribeOfflineActivity) : BillingCallback {
    override fun onQueryFailed(msg: String?) {
        LogWriter.logIap("restorePurchase onQueryFailed:$msg")
    }

    override fun onQueryResult(data: java.util.ArrayList<Purchase>) {
        // Any exception thrown while logging is swallowed, so bad purchase JSON never prevents the
        // cache update below.
        try {
            for (item in data) {
                val details = item.products
                val json: JSONObject = JSONObject(item.originalJson)
                val state: Int = json.optInt("purchaseState", 1)
                // A missing purchaseState defaults to 1. Any state other than 4 logs as 1, and 4
                // logs as 2.
                val purchaseState = if (state != 4) 1 else 2
                var orderId: String? = json.optString("orderId")
                if (TextUtils.isEmpty(orderId)) {
                    orderId = null
                }
                val innerPurchaseTime = json.optLong("purchaseTime")
                val purchaseToken = item.purchaseToken
                LogWriter.logIap("restorePurchase onQueryResult:$details,$purchaseState,$orderId,$innerPurchaseTime,$purchaseToken")
            }
        } catch (e: Exception) {

        }

        val curPurchaseDataList = PurchaseCache.getPurchaseData().purchaseList as ArrayList<String>
        LogWriter.logIap("restorePurchase onQueryResult curPurchaseDataList：$curPurchaseDataList")
        val newPurchaseDataList = ArrayList<String>()
        for (item in data) {
            newPurchaseDataList.addAll(item.products)
        }
        LogWriter.logIap("restorePurchase onQueryResult newPurchaseDataList：$newPurchaseDataList")
        // The lists are compared by their string form, so the same items in a different order
        // still count as a change and are saved.
        if (curPurchaseDataList.toString() != newPurchaseDataList.toString()) {
            LogWriter.logIap("restorePurchase onQueryResult updateIapPurchaseList")
            PurchaseCache.savePurchases(newPurchaseDataList)
        }
        // Clearing weakSelf drops any message still pending there, such as one with what 10 that
        // onMessage would turn into the no-purchase dialog. The follow-up task is posted to
        // mainHandler so it runs on the UI thread.
        me.weakSelf?.removeCallbacksAndMessages(null)
        me.mainHandler.post(OfflineDelayedTask(me, 1))
    }

    override fun onInitFailed(msg: String) {
        LogWriter.logIap("restorePurchase initFailed:$msg")
    }
}
