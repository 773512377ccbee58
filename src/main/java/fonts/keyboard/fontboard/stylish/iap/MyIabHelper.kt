/*
 * Reads cached product details and purchases from PurchaseCache to decide whether ads are removed,
 * to build weekly and yearly price text and amounts, and to detect a free trial on the yearly
 * subscription. Every price helper falls back to a fixed default when details are missing. initIab
 * starts the billing connection, and fetchIdentifiers requests the Firebase app instance ID and
 * the advertising ID. All of these share the flags on this singleton. The weekly amounts for the
 * yearly product come from yearly micros scaled by about 1/52.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.F_2
import billing.BillingClientManager
import billing.ConnectionCallback
import billing.cache.PurchaseCache
import callback.BillingInitCallback
import com.android.billing.BillingHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.lib.core.AppContextHolder
import com.google.android.lib.core.log.file.LogWriter
import com.google.firebase.analytics.FirebaseAnalytics
import dispatch.ErrorReporter
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MyIabHelper {
    /**
     * Set false by the init failure callback in initIab.
     */
    var iabInitialized = false
    /**
     * fetchIdentifiers reads this to skip the Firebase app instance ID request.
     */
    var appInstanceIdFetched = false
    /**
     * Set true once the advertising ID is stored in PurchaseCache, and false if the lookup throws.
     * fetchIdentifiers skips the lookup while it is true.
     */
    var advertisingIdReady = false
    val readyState = F_2<Boolean>()

    /**
     * True when the cached purchase list holds either the weekly or the yearly trial product ID.
     * It only reads the cache, so it reflects the last saved list, which RestorePurchaseListener
     * rewrites.
     */
    @JvmStatic
    fun isAdsRemoved(): Boolean {
        val canNotPurchase =
            PurchaseCache.getPurchaseData().purchaseList.contains("premium.weekly")
                    || PurchaseCache.getPurchaseData().purchaseList.contains("premium.yearly.trial")
        Log.e("IabEvent", "hasRemoveAds: canNotPurchase" + canNotPurchase)
        LogWriter.logIap("IabEvent hasRemoveAds can not canNotPurchase:$canNotPurchase")
        return canNotPurchase
    }

    /**
     * Posts the current premium state to readyState, for observers that show or hide pro parts.
     */
    @JvmStatic
    fun refresh() {
        readyState.postValue(isAdsRemoved())
    }

    /**
     * Returns the one-time formatted price for in-app products. For other products, each offer's
     * first nonzero phase overwrites priceText, so the last offer with a paid phase wins. Missing
     * or free-only offers give an empty string.
     */
    fun getPriceFromDetails(details: ProductDetails): String {
        var priceText = ""
        if (details.productType == "inapp") {
            //内购
            val oneTime = details.oneTimePurchaseOfferDetails
            oneTime?.let {
                priceText = oneTime!!.formattedPrice ?: ""
            }
        } else {
            val subs = details.subscriptionOfferDetails
            if (subs != null) {
                for (sub in subs) {
                    for (subPrice in sub.pricingPhases.pricingPhaseList) {
                        // Zero-micro phases are free trials, so they are skipped to reach the paid
                        // price.
                        if (subPrice.priceAmountMicros != 0L) {
                            priceText = subPrice.formattedPrice
                            break
                        }
                    }
                }
            }
        }
        return priceText
    }

    fun getYearlyTrialPrice(): String {
        val yearSkuDetail = PurchaseCache.skuDetails["premium.yearly.trial"]
        //default price is $12.99
        if (yearSkuDetail == null) {
            val defaultPrice = "$12.99"
            LogWriter.logIap("IabEventgetYearAdPrice skuDetail is null $defaultPrice")
            return defaultPrice
        }
        // The price is taken from the pricing phases rather than the cached price field, so a
        // zero-priced trial phase is passed over.
        val price = getPriceFromDetails(yearSkuDetail.productDetails)
        LogWriter.logIap("IabEventgetYearAdPrice:$price")
        return price
    }

    /**
     * Returns early with the first nonzero phase of the first offer that has one. A missing detail
     * or no paid phase gives the 240000 default.
     */
    fun getYearlyPriceMicros(): Long {
        val yearSkuDetail = PurchaseCache.skuDetails["premium.yearly.trial"]
        //default price is 240000 = 0.24$
        var priceAmountMicros: Long = 240000
        val subs = yearSkuDetail?.productDetails?.subscriptionOfferDetails
        if (subs != null) {
            for (sub in subs) {
                for (subPrice in sub.pricingPhases.pricingPhaseList) {
                    if (subPrice.priceAmountMicros != 0L) {
                        return subPrice.priceAmountMicros
                    }
                }
            }
        }
        return priceAmountMicros
    }

    fun getYearlyWeeklyPriceDecimal(): BigDecimal {
        var weekPriceBD = BigDecimal(0.24)
        val yearSkuDetail = PurchaseCache.skuDetails["premium.yearly.trial"]
        // A missing detail or a null price keeps the 0.24 default. The first log fires only when
        // the detail exists without a price.
        if (yearSkuDetail == null || yearSkuDetail.price == null) {
            if (yearSkuDetail != null) {
                LogWriter.logIap("IabEventgetYearWeeklyNoFreeBigDecimal  " + yearSkuDetail.price)
            }
            LogWriter.logIap("IabEventgetYearWeeklyNoFreeBigDecimal skuDetail is null $0.24")
        } else {
            var yearPriceMicros = yearSkuDetail.priceAmountMicros
            // Zero cached micros fall back to the paid phase in the product details, or to 240000.
            if (yearPriceMicros == 0L) {
                yearPriceMicros = getYearlyPriceMicros()
            }
            // yearly price spread over 52 weeks
            val weekPrice = yearPriceMicros * 1.0 * 0.01923077f
            // Example: 12990000 micros × 0.01923077 ≈ 249808, and /1000000 ≈ 0.2498, which rounds
            // down to 0.24.
            weekPriceBD = BigDecimal(weekPrice / 1000000).setScale(2, BigDecimal.ROUND_DOWN)
            LogWriter.logIap("IabEventgetYearWeeklyNoFreeBigDecimal week price $weekPriceBD")
        }
        return weekPriceBD
    }

    /**
     * Combines a week amount, computed as in getYearlyWeeklyPriceDecimal, with a currency symbol
     * taken from the formatted yearly price. A missing detail returns the fixed default text.
     */
    fun getYearlyWeeklyPriceText(): String {
        val yearSkuDetail = PurchaseCache.skuDetails["premium.yearly.trial"]
        return if (yearSkuDetail == null) {
            val weekPriceStr = "$0.24"
            LogWriter.logIap("IabEventgetYearlyWeekAdPrice skuDetail is null $weekPriceStr")
            weekPriceStr
        } else {
            val price = getPriceFromDetails(yearSkuDetail.productDetails)
            var yearPriceMicros = yearSkuDetail.priceAmountMicros
            if (yearPriceMicros == 0L) {
                yearPriceMicros = getYearlyPriceMicros()
            }
            // yearly price spread over 52 weeks
            val weekPrice = yearPriceMicros * 1.0 * 0.01923077f
            val weekPriceBD =
                BigDecimal(weekPrice / 1000000).setScale(2, BigDecimal.ROUND_DOWN)
            //find first digit
            var currency = ""
            // Everything before the first digit is taken as a prefix symbol, so "$12.99" gives
            // "$".
            for (i in price.indices) {
                val index = i
                var char = price[index]
                if (char.isDigit()) {
                    currency = price.substring(0, i)
                    break
                }
            }
            // no prefix: take the text after the last digit
            if (TextUtils.isEmpty(currency)) {
                for (i in price.indices) {
                    // Scans from the end. For "12,99 €" the first digit is found at i = 2, so
                    // substring(5, 7) keeps " €", including the space.
                    var char = price[price.length - i - 1]
                    if (char.isDigit()) {
                        currency = price.substring(price.length - i, price.length)
                        break
                    }
                }
            }
            // A price with no digits, such as the empty result of getPriceFromDetails, leaves both
            // scans empty, so "$" is used.
            if (TextUtils.isEmpty(currency)) {
                currency = "$"
            }

            // The symbol and the rounded amount are passed to ErrorReporter.join to form the
            // returned text.
            val weekPriceStr =
                ErrorReporter.join(currency, weekPriceBD.toPlainString())
            LogWriter.logIap("IabEventgetYearlyWeekAdPrice week price $weekPriceStr")
            weekPriceStr
        }
    }

    /**
     * Returns the cached price field unchanged, which can be null when the detail exists without a
     * price. The default is used only when the detail is missing.
     */
    fun getWeeklyPrice(): String? {
        val weekSkuDetail = PurchaseCache.skuDetails["premium.weekly"]
        //default price is $1.99
        if (weekSkuDetail == null) {
            val defaultPrice = "$1.99"
            LogWriter.logIap("IabEventgetYearAdPrice skuDetail is null $defaultPrice")
            return defaultPrice
        }
        LogWriter.logIap("IabEventgetYearAdPrice ${weekSkuDetail.price}")
        return weekSkuDetail.price
    }

    fun getWeeklyPriceDecimal(): BigDecimal {
        var weekPriceBD = BigDecimal(0.24)
        val weekSkuDetail = PurchaseCache.skuDetails["premium.weekly"]
        if (weekSkuDetail == null || weekSkuDetail.price == null) {
            if (weekSkuDetail != null) {
                LogWriter.logIap("IabEventgetWeekNoFreeBigdecimal  " + weekSkuDetail.price)
            }
            LogWriter.logIap("IabEventgetWeekNoFreeBigdecimal skuDetail is null $0.24")
        } else {
            var weekPriceMicros = weekSkuDetail.priceAmountMicros
            if (weekPriceMicros == 0L) {
                weekPriceMicros = getYearlyPriceMicros()
            }
            // There is no weekly scaling here: 1990000 micros / 1000000 rounds down to 1.99.
            val weekPrice = weekPriceMicros * 1.0 * 1.0f
            weekPriceBD = BigDecimal(weekPrice / 1000000).setScale(2, BigDecimal.ROUND_DOWN)
            LogWriter.logIap("IabEventgetWeekNoFreeBigdecimal week price $weekPriceBD")
        }
        return weekPriceBD
    }

    /**
     * Initializes BillingHelper and queries purchases, then starts the BillingClientManager
     * connection inside a block locked on the manager instance. Only failure is handled here: it
     * logs and clears iabInitialized.
     */
    fun initIab() {
        LogWriter.logIap("initIAB")
        BillingHelper.getInstance()
        BillingHelper.queryPurchases(AppContextHolder.appContext)
        val manager = BillingClientManager.getInstance()
        val context = AppContextHolder.appContext
        val initCallback = object : BillingInitCallback {
            override fun onInitFailed(message: String) {
                LogWriter.logIap("IabEventinitFailed:$message")
                iabInitialized = false
            }
        }
        synchronized(manager) {
            val applicationContext = context.applicationContext
            BillingClientManager.log(applicationContext, "checkSupportFeature:fff")
            manager.startConnection(
                applicationContext,
                ConnectionCallback(manager, initCallback, applicationContext)
            )
        }
    }

    /**
     * Each ID is requested only while its flag is false. Both requests run asynchronously, so the
     * method returns before either completes, and calling it again retries whatever is still
     * missing.
     */
    fun fetchIdentifiers() {
        // This local shadows the field, so the checks below use the value read on entry.
        val appInstanceIdFetched = appInstanceIdFetched
        if (appInstanceIdFetched && advertisingIdReady) return
        if (!appInstanceIdFetched) {
            FirebaseAnalytics.getInstance(AppContextHolder.appContext).appInstanceId
                .addOnCompleteListener(GaIdCompleteListener())
        }
        if (!advertisingIdReady) {
            // getAdvertisingIdInfo blocks, so it runs on the IO dispatcher. The flag is set only
            // after the ID has been stored.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val info = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.appContext)
                    PurchaseCache.setAdId(info.id)
                    MyIabHelper.advertisingIdReady = true
                } catch (e: Exception) {
                    e.message
                    // Leaving the flag false on any failure lets the next call retry.
                    MyIabHelper.advertisingIdReady = false
                }
            }
        }
    }

    /**
     * Returns true when the yearly detail is missing. Otherwise it returns true only when a free
     * phase has one of the recognized billing periods.
     */
    fun hasFreeTrialPeriod(): Boolean {
        val yearSkuDetail = PurchaseCache.skuDetails["premium.yearly.trial"]
            ?: return true

        LogWriter.logIap("IabEventisYearlyHasFreeTrailPeriod " + yearSkuDetail.productDetails)

        fun getFreeTrailPeriod(): Int {
            val details = yearSkuDetail.productDetails
            val offers = details.subscriptionOfferDetails
            var day = 0
            // Only subscription products with offers are scanned; anything else gives 0 days.
            if (BillingClient.ProductType.SUBS == details.productType && offers != null) {
                for (offer in offers!!) {
                    for (subPrice in offer.pricingPhases.pricingPhaseList) {
                        // Billing periods are ISO 8601 durations: P3D maps to 3, P7D or P1W to 7,
                        // and P2W1D to 15. Any other period leaves day as it was.
                        if (subPrice.priceAmountMicros == 0L) {
                            val billingPeriod = subPrice.billingPeriod
                            when {
                                TextUtils.equals(billingPeriod, "P3D") -> day = 3
                                TextUtils.equals(billingPeriod, "P7D") || TextUtils.equals(
                                    billingPeriod,
                                    "P1W"
                                ) -> day = 7
                                TextUtils.equals(billingPeriod, "P2W1D") -> day = 15
                            }
                            // This break exits only the current offer's phase loop, so a later
                            // offer with a recognized free period overwrites day.
                            break
                        }
                    }
                }
            }
            return day
        }

        val freeTrailPeriod: Int = getFreeTrailPeriod()
        LogWriter.logIap("IabEvent getFreeTrailPeriod $freeTrailPeriod")
        return freeTrailPeriod > 0
    }
}
