/*
 * The billing state kept on the device: the owned product ids (PurchaseData, saved as JSON in the
 * "iap_sp" preferences), the GA and advertising ids makePurchase passes on, and the product details
 * of the last product query (kept in memory only).
 */
package billing.cache

import android.content.Context
import android.content.SharedPreferences
import com.android.billing.data.PurchaseData
import com.android.billing.data.SkuData
import com.android.billing.data.SkuDetail
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.android.lib.core.AppContextHolder
import com.google.gson.Gson
import fonts.keyboard.fontboard.stylish.R

object PurchaseCache {
    private const val KEY_PURCHASE_DATA = "purchase_data"

    val skuData = SkuData()

    val skuDetails: MutableMap<String, SkuDetail>
        get() = skuData.skuDetailMap

    @JvmStatic
    fun getPreferences(): SharedPreferences =
        AppContextHolder.appContext.getSharedPreferences("iap_sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun getPurchaseData(): PurchaseData {
        val json = getPreferences().getString(KEY_PURCHASE_DATA, null) ?: return PurchaseData()
        return try {
            val data = Gson().fromJson(json, PurchaseData::class.java)
            // Gson leaves the list null when the stored JSON has none.
            if (data?.purchaseList == null) PurchaseData() else data
        } catch (e: Exception) {
            PurchaseData()
        }
    }

    @JvmStatic
    fun savePurchases(products: List<String>) {
        getPreferences().edit()
            .putString(KEY_PURCHASE_DATA, Gson().toJson(PurchaseData(ArrayList(products))))
            .apply()
    }

    @JvmStatic
    fun setAdId(id: String?) {
        val key = AppContextHolder.appContext.getString(R.string.key_ad_id)
        getPreferences().edit().putString(key, id).apply()
    }

    /**
     * Keeps one SkuDetail per product. A subscription's price is the recurring (last) phase of its
     * first offer; a one-time product's is its one-time offer.
     */
    @JvmStatic
    fun updateSkuDetails(list: List<ProductDetails>) {
        for (details in list) {
            var price: String? = null
            var micros = 0L
            var currency: String? = null
            if (details.productType == BillingClient.ProductType.INAPP) {
                details.oneTimePurchaseOfferDetails?.let {
                    price = it.formattedPrice
                    micros = it.priceAmountMicros
                    currency = it.priceCurrencyCode
                }
            } else {
                details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
                    ?.lastOrNull()?.let {
                        price = it.formattedPrice
                        micros = it.priceAmountMicros
                        currency = it.priceCurrencyCode
                    }
            }
            skuDetails[details.productId] = SkuDetail(
                details.productId, details.productType, price, micros, currency,
                details.title, details.description, details
            )
        }
    }
}
