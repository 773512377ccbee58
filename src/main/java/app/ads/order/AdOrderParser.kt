/*
 * Turns a JSON array of prefixed ad id strings into AdItem entries and appends them to the
 * caller's list in array order. Each string's prefix picks one VkAdapterClasses adapter name. The
 * rest of the string, with the prefix removed, becomes the LanguageEntry code, and native kinds
 * also get extras from the optional pair. Strings with no known prefix, or with nothing after the
 * prefix, are skipped. A JSONException is only printed, so entries added before the failing
 * element stay in the list.
 */
package app.ads.order

import android.os.Bundle
import android.text.TextUtils
import adsconfig.LanguageEntry
import androidx.core.util.IntObjectPair
import adsmodel.AdItem
import org.json.JSONArray
import org.json.JSONException

object AdOrderParser {
    /**
     * adList is changed in place and is not cleared first, so repeated calls keep appending.
     * Example: ["vk-n-12","vk-b-7","x-1"] appends a native item with code 12 and a banner item
     * with code 7, and ignores x-1.
     */
    fun parseAdOrder(adList: ArrayList<AdItem>, json: String, bundleConfig: IntObjectPair?) {
        try {
            val adOrderArray = JSONArray(json)
            val size = adOrderArray.length()
            for (i in 0 until size) {
                val adId = adOrderArray.getString(i)
                when {
                    // No string can match two of the six prefixes, since each differs from the
                    // others before its end (vk-nb- fails vk-n- at the fifth character), so branch
                    // order does not decide the result.
                    adId.startsWith("vk-n-") -> {
                        val code = adId.replace("vk-n-", "")
                        // "vk-n-" alone gives an empty code and adds nothing.
                        if (!TextUtils.isEmpty(code)) {
                            val bundle = LanguageEntry(code)
                            // Extras are written only when a pair is passed; with null, no extras
                            // are written here.
                            bundleConfig?.let {
                                // The pair's a value is stored as layout_id only when it is
                                // nonzero, so 0 leaves layout_id unset while the other extras are
                                // still written.
                                if(bundleConfig?.a!=0){
                                    (bundle.extras as Bundle).putInt("layout_id", it.a)
                                }
                                (bundle.extras as Bundle).putInt("ad_choices_position", 0)
                                (bundle.extras as Bundle).putBoolean("ban_video", false)
                            }

                            // The stored id is the full prefixed string, while the LanguageEntry
                            // gets only the code.
                            adList.add(AdItem(VkAdapterClasses.nativeAdapterClassName, adId, bundle))
                        }
                    }
                    adId.startsWith("vk-nb-") -> {
                        val code = adId.replace("vk-nb-", "")
                        if (!TextUtils.isEmpty(code)) {
                            val bundle = LanguageEntry(code)
                            // Same as the vk-n- branch but without the ban_video extra.
                            bundleConfig?.let {
                                if(bundleConfig?.a!=0){
                                    (bundle.extras as Bundle).putInt("layout_id", it.a)
                                }
                                (bundle.extras as Bundle).putInt("ad_choices_position", 0)

                            }
                            adList.add(AdItem(VkAdapterClasses.nativeBannerAdapterClassName, adId, bundle))
                        }
                    }
                    adId.startsWith("vk-nbn-") -> {
                        val code = adId.replace("vk-nbn-", "")
                        if (!TextUtils.isEmpty(code)){
                            val bundle = LanguageEntry(code)
                            bundleConfig?.let {
                                if (bundleConfig.a != 0) {
                                    (bundle.extras as Bundle).putInt("layout_id", it.a)
                                }
                                (bundle.extras as Bundle).putInt("ad_choices_position", 0)

                            }
                            adList.add(AdItem(VkAdapterClasses.nativeFullAdapterClassName, adId, bundle))
                        }
                    }
                    // Banner, interstitial and rewarded entries get no extras from bundleConfig,
                    // even when it is passed.
                    adId.startsWith("vk-b-") -> {
                        val code = adId.replace("vk-b-","")
                        if (!TextUtils.isEmpty(code)){
                            val bundle = LanguageEntry(code)
                            adList.add(AdItem(VkAdapterClasses.bannerAdapterClassName, adId, bundle))
                        }
                    }

                    adId.startsWith("vk-i-") -> {
                        val code = adId.replace("vk-i-", "")
                        if(!TextUtils.isEmpty(code)){
                            val bundle = LanguageEntry(code)
                            adList.add(AdItem(VkAdapterClasses.interstitialAdapterClassName, adId, bundle))
                        }
                    }
                    adId.startsWith("vk-v-") -> {
                        val code = adId.replace("vk-v-", "")
                        if(!TextUtils.isEmpty(code)){
                            val bundle = LanguageEntry(code)
                            adList.add(AdItem(VkAdapterClasses.rewardedAdapterClassName, adId, bundle))
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // Parsing stops at the first bad element or malformed input, and nothing is rethrown,
            // so the caller cannot tell a partial list from a full one.
            e.printStackTrace()
        }
    }
}
