/*
 * Turns an ordered JSON list of ad id strings into AdItem entries, each an ad type plus an
 * AdConfig whose extras carry display options, and later picks entries from such a list by key.
 * parseAdOrder reads the ids in order, chooses the type from the prefix after admob- or am1-, and
 * appends to the caller's list, handing native ids to addNativeAdWithCover. Each AdItem keeps the
 * full prefixed id as its key. The add*Ad methods look entries up in one list, by that full key or
 * by a short code such as a-b-h, and copy any match into a second list. The object holds no fields
 * of its own.
 */
package ads

import adconfig.AdConfig
import adunit.AdUnitId
import adunit.NativeAdUnitId
import adunit.NativeCoverSize
import aditem.AdItem
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import dbhelper.EntityDbHelper
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import kotlin.reflect.o_2

object AdOrderParser {
    /**
     * Parse ad_order JSON array and populate AdItem lists.
     */
    @JvmStatic
    fun parseAdOrder(
        adInfoList: ArrayList<AdItem>,
        jsonStr: String,
        layoutPair: androidx.core.util.IntObjectPair,
        listenerHolder: com.google.common.base.h_2?
    ) {
        // If jsonStr is not a JSON array, the constructor throws before any entry is added. A
        // failure partway through keeps the entries already appended, since they go straight into
        // adInfoList.
        try {
            val ids = JSONArray(jsonStr)
            // Entries are appended in array order, so the first usable id in the JSON is the first
            // new item in the list.
            for (i in 0 until ids.length()) {
                val adId = ids.getString(i)
                if (!adId.contains("pub-0000000000000000".replace("pub", ""), false)) continue
                // Prefixes are tested in sequence and only the first match is used, and an id with
                // no known prefix is skipped. admob-n- and admob-nb- cannot both match, because
                // the character after n differs.
                if (adId.startsWith("admob-n-")) {
                    addNativeAdWithCover(adInfoList, NativeAdUnitId(
                        adId.replace("admob-n-", "")),
                        adId, layoutPair)
                } else if (adId.startsWith("admob-nb-")) {
                    val id = adId.replace("admob-nb-", "")
                    // A bare prefix such as admob-nb- leaves an empty id, and nothing is added.
                    if (!TextUtils.isEmpty(id)) {
                        val bundle = AdConfig(id)
                        // Native banners get layout_id only when layoutPair.a is nonzero, while
                        // ad_choices_position is always 1. Unlike native ads, no cover width or
                        // ban_video is written here.
                        if (layoutPair.a != 0) {
                            (bundle.extras as Bundle).putInt("layout_id", layoutPair.a)
                        }
                        (bundle.extras as Bundle).putInt("ad_choices_position", 1)
                        adInfoList.add(AdItem(AdType.NATIVE_BANNER, adId, bundle))
                    }
                } else if (adId.startsWith("admob-b-")) {
                    // For example, admob-b-abc yields a BANNER whose AdConfig uses abc, while its
                    // AdItem key stays admob-b-abc.
                    val id = adId.replace("admob-b-", "")
                    if (!TextUtils.isEmpty(id)) {
                        adInfoList.add(AdItem(AdType.BANNER, adId, AdConfig(id)))
                    }
                } else if (adId.startsWith("admob-i-")) {
                    val id = adId.replace("admob-i-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val bundle = AdConfig(id)
                        // With a null holder, as parseOrderForActivity passes, interstitial
                        // configs carry no ad_position_key extra.
                        if (listenerHolder != null) {
                            (bundle.extras as Bundle).putString("ad_position_key", listenerHolder.b)
                        }
                        adInfoList.add(AdItem(AdType.INTERSTITIAL, adId, bundle))
                    }
                } else if (adId.startsWith("admob-v-")) {
                    val id = adId.replace("admob-v-", "")
                    if (!TextUtils.isEmpty(id)) {
                        adInfoList.add(AdItem(AdType.VIDEO, adId, AdConfig(id)))
                    }
                } else if (adId.startsWith("admob-o-")) {
                    val id = adId.replace("admob-o-", "")
                    if (!TextUtils.isEmpty(id)) {
                        adInfoList.add(AdItem(AdType.OPEN, adId, AdConfig(id)))
                    }
                } else if (adId.startsWith("am1-n-")) {
                    // The am1- branches mirror the admob- ones, except that the text after the
                    // prefix goes through o_2.z and its result becomes the unit id. For native ids
                    // the emptiness check happens inside addNativeAdWithCover.
                    addNativeAdWithCover(adInfoList, NativeAdUnitId(
                        o_2.z(
                            adId.replace("am1-n-", ""))
                    ), adId, layoutPair)
                } else if (adId.startsWith("am1-nb-")) {
                    // An empty result from o_2.z is treated like a bare prefix and adds nothing.
                    val id = o_2.z(adId.replace("am1-nb-", ""))
                    if (!TextUtils.isEmpty(id)) {
                        val bundle = AdConfig(id)
                        if (layoutPair.a != 0) {
                            (bundle.extras as Bundle).putInt("layout_id", layoutPair.a)
                        }
                        (bundle.extras as Bundle).putInt("ad_choices_position", 1)
                        adInfoList.add(AdItem(AdType.NATIVE_BANNER, adId, bundle))
                    }
                } else if (adId.startsWith("am1-b-")) {
                    val id = o_2.z(adId.replace("am1-b-", ""))
                    if (!TextUtils.isEmpty(id)) {
                        adInfoList.add(AdItem(AdType.BANNER, adId, AdConfig(id)))
                    }
                } else if (adId.startsWith("am1-i-")) {
                    val id = o_2.z(adId.replace("am1-i-", ""))
                    if (!TextUtils.isEmpty(id)) {
                        val bundle = AdConfig(id)
                        if (listenerHolder != null) {
                            (bundle.extras as Bundle).putString("ad_position_key", listenerHolder.b)
                        }
                        adInfoList.add(AdItem(AdType.INTERSTITIAL, adId, bundle))
                    }
                } else if (adId.startsWith("am1-v-")) {
                    val id = o_2.z(adId.replace("am1-v-", ""))
                    if (!TextUtils.isEmpty(id)) {
                        adInfoList.add(AdItem(AdType.VIDEO, adId, AdConfig(id)))
                    }
                } else if (adId.startsWith("am1-o-")) {
                    val id = o_2.z(adId.replace("am1-o-", ""))
                    if (!TextUtils.isEmpty(id)) {
                        adInfoList.add(AdItem(AdType.OPEN, adId, AdConfig(id)))
                    }
                }
            }
        } catch (e: JSONException) {
            // The error is only printed, so the caller gets no signal and keeps whatever was added
            // before it.
            e.printStackTrace()
        }
    }

    /**
     * Native ad with layout and cover options.
     */
    @JvmStatic
    fun addNativeAdWithCover(
        adInfoList: ArrayList<AdItem>,
        idHolder: NativeAdUnitId?,
        originalId: String,
        layoutPair: androidx.core.util.IntObjectPair
    ) {
        // A null holder or an empty id adds nothing, so callers can pass parsed ids without
        // checking them first.
        if (idHolder == null || TextUtils.isEmpty(idHolder.id as String?)) return

        val bundle = AdConfig(idHolder.id as String)
        if (layoutPair.a != 0) {
            (bundle.extras as Bundle).putInt("layout_id", layoutPair.a)
        }
        (layoutPair.b as NativeCoverSize?)?.let {
            if (it.width > 0.0f) {
                (bundle.extras as Bundle).putFloat("cover_width", it.width)
            }
        }
        (bundle.extras as Bundle).putInt("ad_choices_position", 1)
        (bundle.extras as Bundle).putBoolean("ban_video", false)
        // The item is keyed by originalId, the full prefixed string, not by the stripped unit id
        // used in the AdConfig.
        adInfoList.add(AdItem(AdType.NATIVE, originalId, bundle))
    }

    /**
     * Native banner ad without cover options.
     */
    @JvmStatic
    fun addNativeAdNoCover(
        adInfoList: ArrayList<AdItem>,
        idHolder: NativeAdUnitId?,
        originalId: String,
        layoutPair: androidx.core.util.IntObjectPair
    ) {
        if (TextUtils.isEmpty(idHolder!!.id as String?)) return

        val bundle = AdConfig(idHolder.id as String)
        // Same extras as the native banner branches of parseAdOrder: layout_id when nonzero and
        // ad_choices_position 1, with type NATIVE_BANNER and no cover options.
        if (layoutPair.a != 0) {
            (bundle.extras as Bundle).putInt("layout_id", layoutPair.a)
        }
        (bundle.extras as Bundle).putInt("ad_choices_position", 1)
        adInfoList.add(AdItem(AdType.NATIVE_BANNER, originalId, bundle))
    }

    /**
     * Resolve a banner or native banner ad key (e.g. "a-b-h") and add it to activityIds.
     */
    @JvmStatic
    fun addBannerAd(
        originalId: String,
        platformIds: java.util.ArrayList<AdItem>,
        activityIds: java.util.ArrayList<AdItem>
    ) {
        // The short codes a-b-h, a-b-m and a-b-r select banners, and a-n-h, a-n-m and a-n-r select
        // native banners, with the final letter passed as the lookup key. Prefixed ids are looked
        // up by the whole string. Any other id leaves ai null, so nothing is added.
        var ai: AdItem? = null
        if (originalId == "a-b-h") {
            ai = EntityDbHelper.findAdItem(AdType.BANNER, "h", platformIds)
        } else if (originalId == "a-b-m") {
            ai = EntityDbHelper.findAdItem(AdType.BANNER, "m", platformIds)
        } else if (originalId == "a-b-r") {
            ai = EntityDbHelper.findAdItem(AdType.BANNER, "r", platformIds)
        } else if (originalId == "a-n-h") {
            // Here the a-n-* codes resolve to NATIVE_BANNER, but addNativeAd resolves them to
            // NATIVE, so the same code picks a different type depending on which method is called.
            ai = EntityDbHelper.findAdItem(AdType.NATIVE_BANNER, "h", platformIds)
        } else if (originalId == "a-n-m") {
            ai = EntityDbHelper.findAdItem(AdType.NATIVE_BANNER, "m", platformIds)
        } else if (originalId == "a-n-r") {
            ai = EntityDbHelper.findAdItem(AdType.NATIVE_BANNER, "r", platformIds)
        } else if (originalId.startsWith("am1-nb-") || originalId.startsWith("admob-nb-")) {
            ai = EntityDbHelper.findAdItem(AdType.NATIVE_BANNER, originalId, platformIds)
        } else if (originalId.startsWith("am1-b-") || originalId.startsWith("admob-b-")) {
            ai = EntityDbHelper.findAdItem(AdType.BANNER, originalId, platformIds)
        }
        // activityIds gains at most one entry per call.
        if (ai != null) activityIds.add(ai)
    }

    /**
     * Same scheme as addBannerAd, for interstitials: a-i-h, a-i-m and a-i-r look up the keys h, m
     * and r, and am1-i- or admob-i- ids are looked up whole.
     */
    @JvmStatic
    fun addInterstitialAd(
        originalId: String,
        platformIds: java.util.ArrayList<AdItem>,
        activityIds: java.util.ArrayList<AdItem>
    ) {
        var ai: AdItem? = null
        if (originalId == "a-i-h") {
            ai = EntityDbHelper.findAdItem(AdType.INTERSTITIAL, "h", platformIds)
        } else if (originalId == "a-i-m") {
            ai = EntityDbHelper.findAdItem(AdType.INTERSTITIAL, "m", platformIds)
        } else if (originalId == "a-i-r") {
            ai = EntityDbHelper.findAdItem(AdType.INTERSTITIAL, "r", platformIds)
        } else if (originalId.startsWith("am1-i-") || originalId.startsWith("admob-i-")) {
            ai = EntityDbHelper.findAdItem(AdType.INTERSTITIAL, originalId, platformIds)
        }
        if (ai != null) activityIds.add(ai)
    }

    /**
     * The splash codes a-s-h, a-s-m and a-s-r resolve to OPEN items, as do am1-o- and admob-o- ids
     * looked up whole.
     */
    @JvmStatic
    fun addSplashAd(
        originalId: String,
        platformIds: java.util.ArrayList<AdItem>,
        activityIds: java.util.ArrayList<AdItem>
    ) {
        var ai: AdItem? = null
        if (originalId == "a-s-h") {
            ai = EntityDbHelper.findAdItem(AdType.OPEN, "h", platformIds)
        } else if (originalId == "a-s-m") {
            ai = EntityDbHelper.findAdItem(AdType.OPEN, "m", platformIds)
        } else if (originalId == "a-s-r") {
            ai = EntityDbHelper.findAdItem(AdType.OPEN, "r", platformIds)
        } else if (originalId.startsWith("am1-o-") || originalId.startsWith("admob-o-")) {
            ai = EntityDbHelper.findAdItem(AdType.OPEN, originalId, platformIds)
        }
        if (ai != null) activityIds.add(ai)
    }

    @JvmStatic
    fun addNativeAd(
        originalId: String,
        platformIds: java.util.ArrayList<AdItem>,
        activityIds: java.util.ArrayList<AdItem>
    ) {
        // Only NATIVE items are searched, by the h, m or r code or by the full am1-n- or admob-n-
        // id.
        var ai: AdItem? = null
        if (originalId == "a-n-h") {
            ai = EntityDbHelper.findAdItem(AdType.NATIVE, "h", platformIds)
        } else if (originalId == "a-n-m") {
            ai = EntityDbHelper.findAdItem(AdType.NATIVE, "m", platformIds)
        } else if (originalId == "a-n-r") {
            ai = EntityDbHelper.findAdItem(AdType.NATIVE, "r", platformIds)
        } else if (originalId.startsWith("am1-n-") || originalId.startsWith("admob-n-")) {
            ai = EntityDbHelper.findAdItem(AdType.NATIVE, originalId, platformIds)
        }
        if (ai != null) activityIds.add(ai)
    }

    /**
     * Add banner ad bundle info.
     */
    @JvmStatic
    fun addBannerBundle(
        adInfoList: ArrayList<AdItem>,
        dataAsId: AdUnitId?,
        originalId: String
    ) {
        // A null holder or an empty id adds nothing. Otherwise a BANNER is added with a plain
        // AdConfig, and no extras are set here.
        if (dataAsId == null || TextUtils.isEmpty(dataAsId.id as String?)) return
        val bundle = AdConfig(dataAsId.id as String)
        adInfoList.add(AdItem(AdType.BANNER, originalId, bundle))
    }

    /**
     * Add splash/open ad bundle info.
     */
    @JvmStatic
    fun addSplashBundle(
        adInfoList: ArrayList<AdItem>,
        dataAsId: AdUnitId?,
        originalId: String
    ) {
        // Add to adInfoList
        if (dataAsId == null || TextUtils.isEmpty(dataAsId.id as String?)) {
            return
        }
        // Same as addBannerBundle, but the entry gets type OPEN.
        val bundle = AdConfig(dataAsId.id as String)
        adInfoList.add(AdItem(AdType.OPEN, originalId, bundle))
    }

    /**
     * Parse order ads for a specific Activity context.
     * Delegates to parseAdOrder without a position key.
     */
    @JvmStatic
    fun parseOrderForActivity(
        activity: Activity,
        adInfoList: ArrayList<AdItem>,
        jsonStr: String,
        layoutPair: androidx.core.util.IntObjectPair
    ) {
        parseAdOrder(adInfoList, jsonStr, layoutPair, null)
    }
}
