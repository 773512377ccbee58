/*
 * Turns a JSON array of ad key strings into AdItem entries appended to the caller's list, choosing
 * the ad format from each key's prefix and using the rest of the key as the id. Banner,
 * interstitial, video, open and native-banner keys become LanguageEntry-backed items built here,
 * while native keys are passed to U_2.j together with cfg. A malformed array or element ends
 * parsing, but items added before that stay in the list. parseAdsNoPosition is the same call with
 * no position.
 */
package app.ads3

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.core.util.IntObjectPair
import androidx.lifecycle.U_2
import com.google.common.base.h_2
import app.adformat.AdFormat
import app.adnative.NativeAdSource
import app.aditem.AdItem
import app.entry.LanguageEntry
import org.json.JSONArray
import org.json.JSONException

object AdListParser {
    // Each entry of the JSON array is an ad key whose prefix selects the ad format.
    @JvmStatic
    fun parseAds(activity: Activity, list: ArrayList<AdItem>, json: String, cfg: IntObjectPair, position: h_2?) {
        try {
            // A string that is not a JSON array throws here and is caught below, so nothing is
            // added.
            val array = JSONArray(json)
            val length = array.length()
            for (i in 0 until length) {
                val order = array.getString(i)
                if (order.startsWith("ad_m-b-")) {
                    // replace strips every occurrence, not only the leading one, so "ad_m-b-123"
                    // gives "123"; a bare "ad_m-b-" gives an empty id and is skipped.
                    val id = order.replace("ad_m-b-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val entry = LanguageEntry(id)
                        list.add(AdItem(AdFormat.BANNER, order, entry))
                    }
                } else if (order.startsWith("ad_m-i-")) {
                    val id = order.replace("ad_m-i-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val entry = LanguageEntry(id)
                        // With a null position, as from parseAdsNoPosition, the interstitial's
                        // extras get no ad_position_key.
                        if (position != null) {
                            (entry.extras as Bundle).putString("ad_position_key", position.b)
                        }
                        list.add(AdItem(AdFormat.INTERSTITIAL, order, entry))
                    }
                } else if (order.startsWith("ad_m-v-")) {
                    val id = order.replace("ad_m-v-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val entry = LanguageEntry(id)
                        list.add(AdItem(AdFormat.VIDEO, order, entry))
                    }
                } else if (order.startsWith("ad_m-o-")) {
                    val id = order.replace("ad_m-o-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val entry = LanguageEntry(id)
                        list.add(AdItem(AdFormat.OPEN, order, entry))
                    }
                } else if (order.startsWith("ad_m-n-")) {
                    // Unlike the other branches, this one has no empty-id check before U_2.j
                    // receives the item.
                    val nativeAd = NativeAdSource(order.replace("ad_m-n-", ""))
                    U_2.j(list, nativeAd, order, cfg)
                } else if (order.startsWith("ad_m-nb-")) {
                    val id = order.replace("ad_m-nb-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val entry = LanguageEntry(id)
                        val layoutId = cfg.a
                        // A zero cfg.a leaves layout_id out of the extras entirely.
                        if (layoutId != 0) {
                            (entry.extras as Bundle).putInt("layout_id", layoutId)
                        }
                        (entry.extras as Bundle).putInt("ad_choices_position", 1)
                        list.add(AdItem(AdFormat.NATIVE_BANNER, order, entry))
                    }
                }
            }
        } catch (e: JSONException) {
            // The exception is only printed, so the caller still gets a partly filled list.
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun parseAdsNoPosition(context: Activity, list: ArrayList<AdItem>, json: String, cfg: IntObjectPair) {
        parseAds(context, list, json, cfg, null)
    }
}
