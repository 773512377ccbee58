package iaplistener

/** Told the product details a query found (IapManager.queryBillingData), or why it found none. */
interface BillingSkuListener {
    fun onSkuDetailsResult(skuDetailsResult: ArrayList<*>)

    fun onError(error: String)

    fun onInitFailed(error: String)
}
