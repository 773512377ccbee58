/*
 * Result of BillingClientManager.queryPurchasesAsync: the billing result and the owned purchases
 * of the asked product ids (null when the query could not run).
 */
package com.android.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

fun interface PurchaseResponseListener {
    fun onResponse(result: BillingResult?, purchases: List<Purchase?>?)
}
