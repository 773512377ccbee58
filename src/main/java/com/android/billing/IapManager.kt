/*
 * Runs in-app billing through BillingClientManager. queryBillingData loads product details for the
 * configured one-time and subscription IDs (PendingSkus) into IapSp (PurchaseCache), and refreshes
 * the stored list of owned product IDs. makePurchase later reads those cached details to start a
 * purchase, so it must run after the detail queries have filled IapSp.skuDetails, or it fails with
 * code 2. Early failures reach the caller as an IapException with a numeric code through its
 * PurchaseListener. The purchase flow's outcome goes to a MakePurchaseCallback that wraps the
 * caller's listener.
 * Although the class is a lazily created singleton, all the work is in companion functions that
 * need no instance.
 */
package com.android.billing

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import billing.cache.PurchaseCache as IapSp
import billing.manager.LaunchBillingFlowTask
import com.android.billing.exception.IapException
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import billing.BillingClientManager
import callback.BillingCallback
import iaplistener.BillingSkuListener
import kotlin.concurrent.thread
import ui.BaseActivity

class IapManager {
    companion object {
        @Volatile
        private var instance: IapManager? = null

        /**
         * Double-checked locking: the volatile field lets other threads see a finished instance
         * without locking, and the second null check inside synchronized stops two racing threads
         * from each creating one.
         */
        fun getInstance(): IapManager =
            instance ?: synchronized(this) { instance ?: IapManager().also { instance = it } }

        // Picks the offer token of the subscription offer with the lowest pricing phase price.
        fun getOfferToken(skuDetails: ProductDetails): String {
            // The token stays empty when the product type is not "subs" or the product has no
            // offer details, so one-time products leave the token unset.
            var offerToken = ""
            var minPrice = Long.MAX_VALUE
            if (skuDetails.productType == "subs") {
                val offerDetails = skuDetails.subscriptionOfferDetails
                if (offerDetails != null && offerDetails.isNotEmpty()) {
                    for (offer in offerDetails) {
                        val pricingPhaseList = offer.pricingPhases.pricingPhaseList
                        for (price in pricingPhaseList) {
                            // Every pricing phase of every offer is compared, not just the first.
                            // For offers A with phases [0, 4990000] and B with [990000], A wins
                            // because its 0 phase is lowest. The strict less-than keeps the
                            // earlier offer on a tie.
                            if (price.priceAmountMicros < minPrice) {
                                offerToken = offer.offerToken
                                minPrice = price.priceAmountMicros
                            }
                        }
                    }
                }
            }
            return offerToken
        }

        fun makePurchase(activity: BaseActivity, sku: String, iapCallbackListener: PurchaseListener) {
            // A missing ConnectivityManager or no active network gives null here, which is not
            // true, so it fails the same way as an unavailable network.
            val hasNetwork =
                (activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isAvailable
            if (hasNetwork != true) {
                Log.d("IapManager", "net error")
                iapCallbackListener.onError(
                    IapException(
                        1,
                        "iap network error"
                    )
                )
                return
            }
            // This map is filled only by the asynchronous detail queries in queryBillingData, so a
            // purchase attempted before they return ends here.
            val skuDetails = IapSp.skuDetails[sku]
            if (skuDetails == null) {
                Log.d("IapManager", "makePurchase stop, skuDetails is null, try again later")
                iapCallbackListener.onError(
                    IapException(
                        2,
                        "makePurchase stop, skuDetails is null, try again later"
                    )
                )
                return
            }
            try {
                val offToken = getOfferToken(skuDetails.productDetails)

                // A single-product list, because the billing flow takes a list of product
                // parameters.
                val productDetailsParamsList: MutableList<BillingFlowParams.ProductDetailsParams> = ArrayList()
                productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetails.productDetails)
                        .setOfferToken(offToken)
                        .build()
                )

                val billingClientManager = BillingClientManager.getInstance()
                val listener = MakePurchaseCallback(iapCallbackListener, skuDetails)
                // Locking on the shared manager instance serialises startBilling with any other
                // code that synchronises on the same object.
                synchronized(billingClientManager) {
                    billingClientManager.purchaseCallback = listener
                    billingClientManager.runWhenConnected(
                        activity.applicationContext,
                        LaunchBillingFlowTask(billingClientManager, productDetailsParamsList, "", activity.applicationContext, "", activity, listener)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(
                    "IapManager",
                    "makePurchase startBilling exception"
                )
                iapCallbackListener.onError(
                    IapException(
                        4,
                        "makePurchase startBilling exception"
                    )
                )
            }
        }

        fun queryBillingData(context: Context) {
            //前者是单次购买的id，后者是订阅id
            val skuDetailNameList = PendingSkus.inAppSkus
            // Each non-empty list gets its own asynchronous query. The one-time and subscription
            // results are both merged into IapSp by updateSkuDetails.
            if (skuDetailNameList.isNotEmpty()) {
                val listener = object : BillingSkuListener {
                    override fun onSkuDetailsResult(skuDetailsResult: ArrayList<*>) {
                        Log.i("IapManager", "query in app sku details: $skuDetailsResult")
                        // An empty result returns early so that details already cached are not
                        // replaced.
                        if (skuDetailsResult.isEmpty()) return
                        IapSp.updateSkuDetails(skuDetailsResult.filterIsInstance<ProductDetails>())
                    }

                    // Query errors and init failures are only logged. makePurchase then reports
                    // code 2 for products whose details never arrived.
                    override fun onError(error: String) {
                        Log.e("IapManager", "error: $error")
                    }

                    override fun onInitFailed(error: String) {
                        Log.e("IapManager", "initFailed: $error")
                    }
                }
                BillingClientManager.getInstance()
                    .queryProductDetails(context, skuDetailNameList, "inapp") { listener.onSkuDetailsResult(ArrayList(it)) }
            }
            val subsDetailsNameList = PendingSkus.subSkus
            if (subsDetailsNameList.isNotEmpty()) {
                val listener = object : BillingSkuListener {
                    override fun onSkuDetailsResult(skuDetailsResult: ArrayList<*>) {
                        Log.i("IapManager", "query subscribe sku details: $skuDetailsResult")
                        if (skuDetailsResult.isEmpty()) return
                        IapSp.updateSkuDetails(skuDetailsResult.filterIsInstance<ProductDetails>())
                    }

                    override fun onError(error: String) {
                        Log.e("IapManager", "error: $error")
                    }

                    override fun onInitFailed(error: String) {
                        Log.e("IapManager", "initFailed: $error")
                    }
                }
                BillingClientManager.getInstance().queryProductDetails(
                    context,
                    subsDetailsNameList,
                    "subs"
                ) { listener.onSkuDetailsResult(ArrayList(it)) }
            }

            // Owned purchases are queried on a separate named thread, so this function returns
            // without waiting for any query.
            thread(name = "queryPurchase") {
                val listener = object : BillingCallback {
                    override fun onQueryResult(pList: ArrayList<Purchase>?) {
                        Log.w(
                            "IapManager",
                            "onQueryPurchaseResult: $pList"
                        )
                        // A null list leaves the stored purchase data untouched.
                        if (pList != null) {
                            val curPurchaseDataList = IapSp.getPurchaseData().purchaseList
                            Log.w(
                                "IapManager",
                                "onQueryPurchaseResult curPurchaseDataList: $curPurchaseDataList"
                            )
                            // Flattens the product IDs of every purchase into one list. A purchase
                            // covering two products adds both IDs.
                            val newPurchaseDataList: MutableList<String> = mutableListOf()
                            pList.forEach {
                                newPurchaseDataList.addAll(it.products)
                            }
                            Log.w(
                                "IapManager",
                                "onQueryPurchaseResult newPurchaseDataList: $newPurchaseDataList"
                            )
                            // Comparing string forms is order-sensitive: the same IDs in a
                            // different order count as a change and rewrite the stored data.
                            if (curPurchaseDataList.toString() != newPurchaseDataList.toString()) {
                                Log.w("IapManager", "updateIapPurchaseList")
                                IapSp.savePurchases(newPurchaseDataList)
                            }
                        }
                    }

                    override fun onQueryFailed(error: String) {
                        Log.e("IapManager", "error: $error")
                    }

                    override fun onInitFailed(error: String) {
                        Log.e("IapManager", "initFailed: $error")
                    }
                }
                val bcm = BillingClientManager.getInstance()
                bcm.queryPurchases(context, listener)
            }
        }
    }

}
