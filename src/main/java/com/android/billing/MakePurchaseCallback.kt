/*
 * Result of one purchase flow: a bought product is added to the owned ids in PurchaseCache and
 * acknowledged, then the listener hears onSuccess; a product already owned is recorded and reported
 * with onReady, a cancel with onCancel, anything else with onError.
 */
package com.android.billing

import billing.BillingClientManager
import billing.cache.PurchaseCache
import billing.log.IapLogger
import com.android.billing.data.SkuDetail
import com.android.billing.exception.IapException
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.lib.core.AppContextHolder

/**
 * detail is the product this flow was launched for. It is read only for ITEM_ALREADY_OWNED,
 * because that answer comes without a purchase list.
 */
class MakePurchaseCallback(val purchaseListener: PurchaseListener, private val detail: SkuDetail) :
    PurchasesUpdatedListener {

    /**
     * Merges into the stored owned ids without duplicates. With stored [a] and products [a, b], it
     * saves [a, b].
     */
    private fun addOwned(products: List<String>) {
        val owned = PurchaseCache.getPurchaseData().purchaseList
        PurchaseCache.savePurchases(owned + products.filter { it !in owned })
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Only PURCHASED entries count. An OK result whose list is null or holds only
                // PENDING purchases ends in the error below.
                val bought = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                if (bought.isEmpty()) {
                    // A pending purchase is not owned yet.
                    purchaseListener.onError(IapException(IapException.ERROR_START_BILLING, "purchase pending"))
                    return
                }
                // Owned ids are saved before any acknowledge call, so the product counts as owned
                // even when an acknowledge later fails; that result is only logged.
                addOwned(bought.flatMap { it.products })
                val client = BillingClientManager.getInstance().client(AppContextHolder.appContext)
                // Purchases already acknowledged are skipped. The acknowledge calls are
                // asynchronous, and onSuccess is sent without waiting for them.
                for (p in bought.filter { !it.isAcknowledged }) {
                    client.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(p.purchaseToken).build()
                    ) { IapLogger.log("acknowledge ${it.responseCode}") }
                }
                purchaseListener.onSuccess()
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // The id comes from detail.sku because this response code carries no purchases.
                addOwned(listOf(detail.sku))
                purchaseListener.onReady()
            }
            // A cancel gets its own callback so that it is not reported as an error.
            BillingClient.BillingResponseCode.USER_CANCELED -> purchaseListener.onCancel()
            else -> purchaseListener.onError(
                IapException(IapException.ERROR_START_BILLING, "${result.responseCode} ${result.debugMessage}")
            )
        }
    }
}
