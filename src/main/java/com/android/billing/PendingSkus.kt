package com.android.billing

/**
 * Shared mutable lists of in-app and subscription ids that queryPurchases reads.
 */
object PendingSkus {

    /**
     * 待查询的商品
     */
    @JvmField
    val inAppSkus = ArrayList<String>()
    @JvmField
    val subSkus = ArrayList<String>()
}
