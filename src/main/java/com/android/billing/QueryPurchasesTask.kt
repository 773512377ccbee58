/*
 * Background start-up query: loads the product details of the two plans into PurchaseCache (for
 * prices, trial and makePurchase) and rewrites the owned ids from the purchases Play reports.
 */
package com.android.billing

import android.content.Context
import billing.BillingClientManager
import billing.cache.PurchaseCache
import billing.log.IapLogger
import callback.BillingCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper

/**
 * Written as a () -> Unit so that it can be handed to a background runner and invoked.
 */
class QueryPurchasesTask(private val context: Context) : () -> Unit {
    override fun invoke() {
        val manager = BillingClientManager.getInstance()
        // The details query and the purchase query start independently, so their results may
        // arrive in either order.
        manager.queryProductDetails(
            context, listOf("premium.weekly", "premium.yearly.trial"), BillingClient.ProductType.SUBS
        ) { PurchaseCache.updateSkuDetails(it) }
        manager.queryPurchases(context, object : BillingCallback {
            // Failures are only logged, and the stored owned ids stay as they were.
            override fun onQueryFailed(message: String?) = IapLogger.log("queryPurchases failed $message")

            override fun onInitFailed(message: String?) = IapLogger.log("queryPurchases init failed $message")

            override fun onQueryResult(purchases: ArrayList<Purchase>) {
                val owned = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .flatMap { it.products }
                // Replaces rather than merges the stored ids. A product that is no longer reported
                // as PURCHASED drops out, and an empty result clears them all.
                PurchaseCache.savePurchases(owned)
                // Posted after savePurchases, so MyIabHelper.isAdsRemoved is evaluated once the
                // new ids are stored. postValue is usable off the main thread.
                MyIabHelper.readyState.postValue(MyIabHelper.isAdsRemoved())
            }
        })
    }
}
