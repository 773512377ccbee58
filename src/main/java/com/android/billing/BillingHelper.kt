/*
 * Starts billing-library purchases and restores pending ones on top of a shared
 * BillingClientManager. makePurchase checks the network, looks up cached product details and reads
 * two stored ids from preferences. It then builds the flow parameters and hands a
 * LaunchBillingFlowTask and a MakePurchaseCallback to the BillingClientManager singleton; each
 * early exit it handles reports through the PurchaseListener's onError rather than throwing.
 * cheapestOfferToken chooses which subscription offer is bought. queryPurchases queries in-app and
 * subscription purchases for the ids in PendingSkus, then starts a background QueryPurchasesTask.
 */
package com.android.billing

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import billing.cache.PurchaseCache
import billing.log.IapLogger
import billing.BillingClientManager
import billing.manager.LaunchBillingFlowTask
import com.android.billing.exception.IapException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.google.android.lib.core.AppContextHolder.appContext
import kotlin.concurrent.thread
import fonts.keyboard.fontboard.stylish.R

class BillingHelper {
    companion object {
        @Volatile
        private var instance: BillingHelper? = null

        /**
         * Double-checked locking: the unlocked read of the volatile field skips the lock once the
         * instance exists, and the second read inside synchronized stops two threads that both saw
         * null from each building one.
         */
        fun getInstance(): BillingHelper {
            var helper = instance
            if (null === helper) {
                synchronized(this) {
                    helper = instance
                    if (null === helper) {
                        helper = BillingHelper()
                        instance = helper
                    }
                }
            }
            // helper is non-null on every path that reaches here, so the !! cannot throw.
            return helper!!
        }

        /**
         * Returns the token of the offer that owns the single cheapest pricing phase across all
         * offers, or an empty string when there are no offers. Each phase counts on its own, so a
         * zero-priced trial phase wins. Example: offer A has phases 0 and 4990000 micros and offer
         * B has 2990000. Price drops from Long.MAX_VALUE to 0 at A, and neither 4990000 nor
         * 2990000 is below 0, so A's token is returned. The strict comparison keeps the earlier
         * offer on ties.
         */
        @JvmStatic
        fun cheapestOfferToken(productDetails: ProductDetails): String {
            var price = Long.MAX_VALUE
            var offerToken = ""
            // Only subscriptions carry offers, so any other product type throws instead of
            // returning a token.
            if (productDetails.getProductType() != "subs") {
                throw Exception("productType must be BillingManager.SKU_TYPE_SUBS")
            }
            productDetails.getSubscriptionOfferDetails()?.run {
                if (isNotEmpty()) {
                    for (e in this) {
                        val pricingPhases = e.getPricingPhases()
                        val pricingPhaseList = pricingPhases.getPricingPhaseList()
                        for (phase in pricingPhaseList) {
                            if (phase.getPriceAmountMicros() < price) {
                                price = phase.getPriceAmountMicros()
                                offerToken = e.getOfferToken()
                            }
                        }
                    }
                }
            }
            return offerToken
        }

        /**
         * Results reach the caller only through purchaseListener. It gets onError when there is no
         * network, when no cached details exist, or when building or scheduling the flow throws.
         * Otherwise the listener is handed to MakePurchaseCallback, which is registered before the
         * launch task is queued.
         */
        @JvmStatic
        fun makePurchase(
            mActivity: Activity, prodId: String?,
            purchaseListener: PurchaseListener
        ) {
            // Any failure while checking the connection counts as no network
            var join = false
            try {
                val community =
                    mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info =
                    community.allNetworks.mapNotNull { community.getNetworkInfo(it) }
                join = info.any { it.isConnected }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (!join) {
                IapLogger.log("make purchase net error")
                purchaseListener.onError(IapException(1, "iap network error"))
                return
            }

            // The details must already be in PurchaseCache; when they are absent the purchase
            // stops with onError instead of fetching them here.
            val detail = PurchaseCache.skuDetails[prodId] ?: run {
                IapLogger.log("makePurchase stop, skuDetails is null, try again later")
                purchaseListener.onError(
                    IapException(
                        2, "makePurchase stop, skuDetails is null, try again later"
                    )
                )
                return
            }

            // For both ids, a missing key or any failure while reading it leaves an empty string,
            // which is still passed to the launch task.
            var gaId = ""
            try {
                val gaIdKey = appContext.getString(R.string.key_ga_id)
                if (PurchaseCache.getPreferences().contains(gaIdKey)) {
                    gaId = PurchaseCache.getPreferences().getString(gaIdKey, "") ?: ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var adId = ""
            try {
                val adIdKey = appContext.getString(R.string.key_ad_id)
                if (PurchaseCache.getPreferences().contains(adIdKey)) {
                    adId = PurchaseCache.getPreferences().getString(adIdKey, "") ?: ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val list = ArrayList<BillingFlowParams.ProductDetailsParams>()
                // Subscriptions need an offer token, while in-app products are sent with their
                // details alone.
                if (detail.productDetails.getProductType() == "subs") {
                    val offerToken = cheapestOfferToken(detail.productDetails)
                    list.add(
                        BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(detail.productDetails)
                            .run {
                                // An empty token means the subscription had no offers; the throw
                                // is caught below and reported through onError with code 4.
                                if (TextUtils.isEmpty(offerToken)) {
                                    throw IllegalArgumentException("offerToken can not be empty")
                                }
                                setOfferToken(offerToken)
                                build()
                            }
                    )
                } else {
                    list.add(
                        BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(detail.productDetails)
                            .build()
                    )
                }
                val billingClientManager = BillingClientManager.getInstance()
                val billingIapManager =
                    MakePurchaseCallback(purchaseListener, detail)
                // Assigning the shared purchaseCallback and queuing the launch task under the
                // manager's lock stops another makePurchase call from replacing the callback
                // between those two steps.
                synchronized(billingClientManager) {
                    val appContext = mActivity.applicationContext
                    BillingClientManager.ensureInitialized(appContext, "startBilling")
                    billingClientManager.purchaseCallback = billingIapManager
                    // runWhenConnected is given the application context, while the task also
                    // receives mActivity itself along with both ids and the callback.
                    billingClientManager.runWhenConnected(
                        appContext,
                        LaunchBillingFlowTask(
                            billingClientManager,
                            list,
                            gaId,
                            appContext,
                            adId,
                            mActivity,
                            billingIapManager
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                IapLogger.log("make purchase exception ".plus(e.message))
                Log.d("IapManager", "makePurchase startBilling exception")
                purchaseListener.onError(
                    IapException(
                        4,
                        "makePurchase startBilling exception"
                    )
                )
            }
        }

        /**
         * Nothing is returned: each listener only logs the purchases it receives, skipping null
         * entries. An empty id list skips that query entirely, and a null or empty result makes
         * its listener return early. Only the in-app listener catches exceptions from its own
         * body.
         */
        @JvmStatic
        fun queryPurchases(context: Context) {
            val inAppSkus = PendingSkus.inAppSkus
            if (inAppSkus.isNotEmpty()) {
                BillingClientManager.getInstance().queryPurchasesAsync(
                    context,
                    inAppSkus,
                    BillingClient.ProductType.INAPP,
                    PurchaseResponseListener { _, list ->
                        try {
                            if (list == null || list.isEmpty()) {
                                return@PurchaseResponseListener
                            }
                            list.forEach { p1 ->
                                if (p1 != null) {
                                    IapLogger.log(
                                        "$p1.products[0] restore purchase"
                                    )
                                } else {
                                    Log.d(
                                        "IapManager",
                                        "make purchase, queryInApp purchase is null"
                                    )
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    })
            }
            val subSkus = PendingSkus.subSkus
            if (subSkus.isNotEmpty()) {
                BillingClientManager.getInstance().queryPurchasesAsync(
                    context,
                    subSkus,
                    BillingClient.ProductType.SUBS,
                    PurchaseResponseListener { _, purchases ->
                        if (purchases == null || purchases.isEmpty()) {
                            return@PurchaseResponseListener
                        }
                        purchases.forEach { p1 ->
                            if (p1 != null) {
                                IapLogger.log(
                                    "$p1.products[0] restore purchase"
                                )
                            } else {
                                Log.d(
                                    "IapManager",
                                    "make purchase, querySubs is null"
                                )
                            }
                        }
                    })
            }
            // Started whether or not either list was empty, and without waiting for either query's
            // listener.
            thread(name = "queryPurchase", block = QueryPurchasesTask(context))
        }
    }
}
