/*
 * Holds purchased product ids; isPurchased is an exact list membership check.
 */
package com.android.billing.data

import androidx.annotation.Keep

@Keep
data class PurchaseData(val purchaseList: MutableList<String> = mutableListOf()) {
    fun isPurchased(sku: String): Boolean {
        return purchaseList.contains(sku)
    }
}
