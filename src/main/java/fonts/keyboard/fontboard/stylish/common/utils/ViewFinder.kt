/*
 * Collects static helpers in the companion of a class that also implements three callback
 * interfaces, one of which cross-fades drawables into image views. The four build...AdListResolver
 * methods each create a new layout holder and a new ArrayList per call. They first add AdItem
 * entries in tier order "h", "m" and "r", then let a fixed chain of parsers append more entries
 * from an order string, and finally pass that string and the list to a
 * kotlin.collections.builders.b_2 call. The other helpers stand alone: date codes, color math,
 * kotlinx.serialization error messages, unsigned number parsing, Crashlytics logging, and stream,
 * file, view and theme lookups. The only state shared between calls is the lazily created
 * instance.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.U_2

import accountads.AccountAdapters
import adconfig.AdConfig
import adentry.LanguageEntry
import aditem.AdItem
import adkeys.AdKey
import adkeys.AdViewOptions
import adkeys.NativeAdKey
import adkeys.SingleAdKey
import app.ads3.AdListParser
import app.feedback.FeedbackUtils
import app.feedback.ProductOrderParser
import app.util2.EntityDbHelper
import ads.AdOrderParser
import extraads.ExtraAdapters
import extrakeys.ExtraAdKey
import fallbackads.FallbackAdapters
import prefs.Analytics
import toponads.ToponAdapters
import toponkeys.ToponAdKey
import toponkeys.ToponNativeKey
import app.ads.order.VkAdapterClasses
import app.ads.order.AdOrderParser as VkAdapterClassesParser

import com.google.firebase.crashlytics.FirebaseCrashlytics

import fonts.keyboard.fontboard.stylish.R

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Random
import java.util.TimeZone

import kotlinx.serialization.SerializationException as JsonDecodingException
import kotlinx.serialization.SerializationException as JsonEncodingException

import org.json.JSONArray
import org.json.JSONObject

/**
 * A single shared object is reached through instance; the companion methods need no instance and
 * can be called directly.
 */
class ViewFinder {

    companion object {
        /**
         * Backing field for instance; it is public, so a value assigned here is what instance
         * returns afterwards.
         */
        @JvmField
        var ourInstance: ViewFinder? = null

        @JvmStatic
        val instance: ViewFinder
            get() {
                // Created on the first read of instance and reused on every later read.
                if (ourInstance == null) {
                    ourInstance = ViewFinder()
                }
                return ourInstance!!
            }

        /**
         * Builds the candidate list in a fixed order: cover-less natives and bundles for tiers "h"
         * and "m", then U_2.f entries, then "r" banners, then parser output and a closing fallback
         * entry.
         */
        @JvmStatic
        fun buildNativeAdListResolver(
            activity: Activity, noPosStr: String,
            adkeyValues0: com.google.common.base.h_2,
            isFrostedToConfig: NativeAdKey, isPro: NativeAdKey,
            sideMenuToConfig: NativeAdKey,
            opensAppToConfig: AdKey,
            opensFeedbackToItem: AdKey,
            opensPrivacyToItem: AdKey,
            id: SingleAdKey,
            h: ExtraAdKey,
            adkeyValues1: com.google.common.base.h_2,
            topNToConfig: ToponAdKey
        ): ArrayList<AdItem> {
            // Its field a carries the layout id, ad_native_banner_layout here; the parsers and the
            // closing fallback entry read it.
            val contentCutoutInfo = androidx.core.util.IntObjectPair()
            contentCutoutInfo.a = R.layout.ad_native_banner_layout

            val config1NativeData = ArrayList<AdItem>()
            AdOrderParser.addNativeAdNoCover(config1NativeData, isFrostedToConfig, "h", contentCutoutInfo)
            AdOrderParser.addBannerBundle(config1NativeData, opensAppToConfig, "h")
            AdOrderParser.addNativeAdNoCover(config1NativeData, isPro, "m", contentCutoutInfo)
            AdOrderParser.addBannerBundle(config1NativeData, opensFeedbackToItem, "m")

            // U_2.f is called after the "h" and "m" entries and before the "r" entries, so
            // whatever it adds sits between those tiers.
            U_2.f(config1NativeData, id)

            val adkeyValues1Key = adkeyValues1.b
            // An empty key adds nothing, so a missing account banner leaves no empty slot in the
            // list.
            if (adkeyValues1Key.isNotEmpty()) {
                val portraitAdKeyConfig = LanguageEntry(adkeyValues1Key)
                (portraitAdKeyConfig.extras as Bundle).putString("account_id", "YOUR_ACCOUNT_ID")
                config1NativeData.add(AdItem(AccountAdapters.BANNER, "r", portraitAdKeyConfig))
            }

            // A null or empty key skips this banner; the cast accepts null, so a key that is null
            // is not an error.
            val topNSdk = topNToConfig.key as String?
            if (!topNSdk.isNullOrEmpty()) {
                val topNConfig = LanguageEntry(topNToConfig.key as String)
                (topNConfig.extras as Bundle).putString("app_id", "YOUR_APP_ID")
                config1NativeData.add(AdItem(ToponAdapters.BANNER, "r", topNConfig))
            }

            AdOrderParser.addNativeAdNoCover(config1NativeData, sideMenuToConfig, "r", contentCutoutInfo)
            AdOrderParser.addBannerBundle(config1NativeData, opensPrivacyToItem, "r")
            // Added only when h carries a non-empty key; it has no extras and no layout id.
            if (!TextUtils.isEmpty(h.key as String?)) {
                config1NativeData.add(
                    AdItem(
                        VkAdapterClasses.BANNER,
                        "r",
                        LanguageEntry(h.key as String)
                    )
                )
            }

            // A single order string, read per key from AdConfig, drives every parser below, so
            // each parser sees the same order.
            val helpFetchOptions = AdConfig.getBannerOrder(activity, adkeyValues0.b)
            VkAdapterClassesParser.parseAdOrder(config1NativeData, helpFetchOptions, contentCutoutInfo)
            VkAdapterClassesParser.parseAdOrder(config1NativeData, helpFetchOptions, null)
            AdOrderParser.parseAdOrder(config1NativeData, helpFetchOptions, contentCutoutInfo, null)
            AdOrderParser.parseOrderForActivity(activity, config1NativeData, helpFetchOptions, contentCutoutInfo)
            AdListParser.parseAds(
                activity,
                config1NativeData,
                helpFetchOptions,
                contentCutoutInfo,
                null
            )
            AdListParser.parseAdsNoPosition(activity, config1NativeData, helpFetchOptions, contentCutoutInfo)
            ProductOrderParser.parseInAppOrder(config1NativeData, helpFetchOptions, contentCutoutInfo)
            ProductOrderParser.parseOrder(activity, config1NativeData, helpFetchOptions)
            FeedbackUtils.addPageItems(config1NativeData, helpFetchOptions, contentCutoutInfo)
            FeedbackUtils.addPageItems(config1NativeData, helpFetchOptions, contentCutoutInfo)
            // The fallback entry has an empty key and is always added last, after all parser
            // output, with tier "n".
            val marker = LanguageEntry("")
            val portraitLayoutId = contentCutoutInfo.a
            // A layout id of 0 means none is set, and then layout_id is left out of the extras.
            if (portraitLayoutId != 0) (marker.extras as Bundle).putInt("layout_id", portraitLayoutId)
            config1NativeData.add(AdItem(FallbackAdapters.BANNER, "n", marker))

            // An empty noPosStr uses the stored order as it is, and the list is cleared first when
            // isBuildExpired returns true. A non-empty noPosStr is combined with the order through
            // o_2.y, and no clearing is done in that case.
            if (TextUtils.isEmpty(noPosStr)) {
                if (isBuildExpired(activity)) config1NativeData.clear()
                kotlin.collections.builders.b_2.w(helpFetchOptions, config1NativeData)
            } else {
                kotlin.collections.builders.b_2.w(
                    kotlin.reflect.o_2.y(noPosStr, helpFetchOptions), config1NativeData
                )
            }
            return config1NativeData
        }

        /**
         * Same pipeline as the native builder, but entries are added with covers and take their
         * layout id and view options from the caller. The order string comes from a stored JSON
         * config with a built-in default, and the list ends in a native fallback entry.
         */
        @JvmStatic
        fun buildBannerAdListResolver(
            activity: Activity,
            landscapeLayOutId: Int,
            noPosStr: String,
            adkeyValues0: com.google.common.base.h_2,
            isExitResolver: AdViewOptions,
            isFrostedToConfig: NativeAdKey,
            isPro: NativeAdKey,
            sideMenuToConfig: NativeAdKey,
            showHotFixAd: ExtraAdKey,
            adkeyValues1: SingleAdKey,
            topNResponse: com.android.billingclient.api.a_2,
            topNToConfig: ToponNativeKey
        ) : ArrayList<AdItem> {
            // a holds the caller's landscape layout id and b holds the view options; each entry
            // added below receives this same holder.
            val contentCutoutInfo = androidx.core.util.IntObjectPair()
            contentCutoutInfo.a = landscapeLayOutId
            contentCutoutInfo.b = isExitResolver

            val config1NativeData = ArrayList<AdItem>()
            AdOrderParser.addNativeAdWithCover(
                config1NativeData,
                isFrostedToConfig,
                "h",
                contentCutoutInfo
            )
            AdOrderParser.addNativeAdWithCover(config1NativeData, isPro, "m", contentCutoutInfo)

            // U_2.j adds the "r" entry for showHotFixAd before the other "r" sources, so it comes
            // first within that tier.
            U_2.j(config1NativeData, showHotFixAd, "r", contentCutoutInfo)

            FeedbackUtils.addNativeItem(config1NativeData, topNResponse, contentCutoutInfo, "r")

            ProductOrderParser.addPgNativeItem(config1NativeData, topNToConfig, contentCutoutInfo, "r")

            AdOrderParser.addNativeAdWithCover(config1NativeData, sideMenuToConfig, "r", contentCutoutInfo)

            // A VK native entry takes the layout id when one is set, an ad_choices_position of 0,
            // and ban_video false.
            if (!TextUtils.isEmpty(adkeyValues1.key as String?)) {
                val portraitAdKeyConfig = LanguageEntry(adkeyValues1.key as String)
                val portraitLayoutId = contentCutoutInfo.a
                if (portraitLayoutId != 0) (portraitAdKeyConfig.extras as Bundle).putInt("layout_id", portraitLayoutId)
                (portraitAdKeyConfig.extras as Bundle).putInt("ad_choices_position", 0)
                (portraitAdKeyConfig.extras as Bundle).putBoolean("ban_video", false)
                config1NativeData.add(AdItem(VkAdapterClasses.NATIVE, "r", portraitAdKeyConfig))
            }

            // Use the stored order for the key (or "AD_R_N"), else a default order.
            val noPositionStr: String = run {
                // The key comes from adkeyValues0, despite the local name; it selects which entry
                // of the stored JSON object is used.
                val adkeyValues1Key = adkeyValues0.b
                val getKeyFromSharedPref = AdConfig.getNativeOrderConfig(activity)

                // An empty stored config goes straight to the null branch, and so to the built-in
                // default order.
                if (getKeyFromSharedPref != "") {
                    try {
                        val optionsAndProductItems = JSONObject(getKeyFromSharedPref)
                        // An empty key, or a key absent from the object, falls back to the
                        // "AD_R_N" entry. If that entry is absent too, the result is null and the
                        // default below applies.
                        val nameOfKey = if (adkeyValues1Key == "" || !optionsAndProductItems.has(adkeyValues1Key)) "AD_R_N" else adkeyValues1Key

                        if (optionsAndProductItems.has(nameOfKey)) {
                            val responseTypesFromSharedPref = optionsAndProductItems.getString(nameOfKey)
                            // The entry's value is itself a JSON array encoded as a string, so it
                            // is parsed a second time here.
                            val responseTypesFromSharedPrefJson = JSONArray(responseTypesFromSharedPref)

                            val jsonResponseTypesFromSharedPref = JSONArray()
                            // Each element is filtered on its own. A malformed element, such as a
                            // non-numeric percent, throws, is caught below and dropped, and the
                            // loop goes on.
                            for (j in 0 until responseTypesFromSharedPrefJson.length()) {
                                try {
                                    val partOfKeyResponseTypes = responseTypesFromSharedPrefJson.getString(j)
                                    if (partOfKeyResponseTypes.contains(":")) {
                                        // "name:percent" entries are kept with that probability
                                        val arr = TextUtils.split(partOfKeyResponseTypes, ":")
                                        val percent = arr[1].trim().toInt()
                                        // nextInt(100) + 1 gives a value from 1 to 100. For
                                        // "f-n-h:30" the name f-n-h is kept in 30 of those 100
                                        // outcomes, so each build can differ.
                                        if (Random().nextInt(100) + 1 <= percent) {
                                            jsonResponseTypesFromSharedPref.put(arr[0].trim())
                                        }
                                    } else if (EntityDbHelper.shouldShowAd(activity, nameOfKey, partOfKeyResponseTypes)) {
                                        jsonResponseTypesFromSharedPref.put(partOfKeyResponseTypes)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // If every element is filtered out, the result is "[]" rather than
                            // null, so the default order is not used and the list gets only fixed
                            // entries.
                            jsonResponseTypesFromSharedPref.toString()
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
            } ?: run {
                    // Default order, used when no stored order applies. It has the same element
                    // syntax the parsers read, with "vk" placed after the first two entries.
                    val adArr = JSONArray()
                    adArr.put("a-n-h")
                    adArr.put("f-n-h")
                    try {
                        // "vk" is added only when the locale's language is "ru"; an error while
                        // reading the locale just leaves it out.
                        if (activity.resources.configuration.locale.language == "ru") adArr.put("vk")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    adArr.put("a-n-m")
                    adArr.put("a-n-r")
                    adArr.put("f-n-r")
                    adArr.put("s")
                    adArr.toString()
                }

            // Only five parsers run here, unlike the native builder, and all of them receive the
            // resolved order string.
            VkAdapterClassesParser.parseAdOrder(config1NativeData, noPositionStr, contentCutoutInfo)
            AdOrderParser.parseAdOrder(config1NativeData, noPositionStr, contentCutoutInfo, null)
            AdListParser.parseAds(activity, config1NativeData, noPositionStr, contentCutoutInfo, null)
            ProductOrderParser.parseInAppOrder(config1NativeData, noPositionStr, contentCutoutInfo)
            FeedbackUtils.addPageItems(config1NativeData, noPositionStr, contentCutoutInfo)

            val marker = LanguageEntry("")
            val portraitLayoutId = contentCutoutInfo.a
            if (portraitLayoutId != 0) (marker.extras as Bundle).putInt("layout_id", portraitLayoutId)
            // Same closing pattern as the native builder, but with the NATIVE fallback adapter.
            config1NativeData.add(AdItem(FallbackAdapters.NATIVE, "n", marker))

            // An empty noPosStr applies the resolved order directly, after clearing the list when
            // isBuildExpired is true; otherwise o_2.y combines noPosStr with it.
            if (TextUtils.isEmpty(noPosStr)) {
                if (isBuildExpired(activity)) config1NativeData.clear()
                kotlin.collections.builders.b_2.y(noPositionStr, config1NativeData)
            } else {
                kotlin.collections.builders.b_2.y(
                    kotlin.reflect.o_2.y(
                        noPosStr,
                        noPositionStr
                    ), config1NativeData
                )
            }

            return config1NativeData
        }

        /**
         * Builds the interstitial list: splash bundles for "h" and "m", then optional extra and
         * Topon interstitials and a splash bundle for "r", then parser output. No fallback entry
         * is added.
         */
        @JvmStatic
        fun buildInterstitialAdListResolver(
            activity: Activity,
            noPosStr: String,
            adkeyValues0: com.google.common.base.h_2,
            isFrostedToConfig: AdKey?,
            isPro: AdKey?,
            sideMenuToConfig: AdKey?,
            show_ad_dark: ExtraAdKey?,
            topNToConfig: ToponAdKey?
        ): ArrayList<AdItem> {
            // A fresh holder with no layout id is set; interstitial parsing needs no layout.
            val contentCutoutInfo = androidx.core.util.IntObjectPair()
            val config1NativeData = ArrayList<AdItem>()
            AdOrderParser.addSplashBundle(config1NativeData, isFrostedToConfig, "h")
            AdOrderParser.addSplashBundle(config1NativeData, isPro, "m")
            // Both optional keys may be null as a whole or carry an empty key; either case skips
            // that entry.
            if (show_ad_dark != null) {
                if (!TextUtils.isEmpty(show_ad_dark.key as String?)) {
                    config1NativeData.add(
                        AdItem(
                            ExtraAdapters.INTERSTITIAL,
                            "r",
                            LanguageEntry(show_ad_dark.key as String)
                        )
                    )
                }
            }

            if (topNToConfig != null) {
                val topNSdk = topNToConfig.key as String?
                if (!topNSdk.isNullOrEmpty()) {
                    val topNConfig = LanguageEntry(topNToConfig.key as String)
                    (topNConfig.extras as Bundle).putString("app_id", "YOUR_APP_ID")
                    config1NativeData.add(AdItem(ToponAdapters.INTERSTITIAL, "r", topNConfig))
                }
            }

            AdOrderParser.addSplashBundle(config1NativeData, sideMenuToConfig, "r")

            // The interstitial order is read per key and shared by the three parsers.
            val helpFetchOptions = AdConfig.getInterstitialOrder(activity, adkeyValues0.b)
            AdOrderParser.parseAdOrder(config1NativeData, helpFetchOptions, contentCutoutInfo, null)
            AdListParser.parseAds(activity, config1NativeData, helpFetchOptions, contentCutoutInfo, null)
            FeedbackUtils.addPageItems(config1NativeData, helpFetchOptions, contentCutoutInfo)

            // Same rule as the other builders: only the empty-noPosStr path checks isBuildExpired,
            // and that path reads the order from AdConfig again.
            if (TextUtils.isEmpty(noPosStr)) {
                if (isBuildExpired(activity)) config1NativeData.clear()
                kotlin.collections.builders.b_2.z(AdConfig.getInterstitialOrder(activity, adkeyValues0.b), config1NativeData)
            } else {
                kotlin.collections.builders.b_2.z(
                    kotlin.reflect.o_2.y(
                        noPosStr,
                        helpFetchOptions
                    ), config1NativeData
                )
            }
            return config1NativeData
        }

        /**
         * A smaller banner list than the native builder. It adds one "h" bundle, the U_2.f entries
         * and three "r" banners, then five parsers; it adds no cover entries and no fallback
         * entry.
         */
        @JvmStatic
        fun buildSecondaryAdListResolver(
            activity: Activity,
            noPosStr: String,
            adkeyValues0: com.google.common.base.h_2,
            show_ad_banner4: AdKey,
            show_ad_dark: AdKey,
            id: SingleAdKey,
            h: ExtraAdKey,
            adkeyValues1: com.google.common.base.h_2,
            topNToConfig: ToponAdKey
        ): ArrayList<AdItem> {
            // No layout id is set on this holder, so parsers here receive one with default values.
            val contentCutoutInfo = androidx.core.util.IntObjectPair()
            val config1NativeData = ArrayList<AdItem>()
            AdOrderParser.addBannerBundle(config1NativeData, show_ad_banner4, "h")
            U_2.f(config1NativeData, id)

            val adkeyValues1Key = adkeyValues1.b
            if (adkeyValues1Key.isNotEmpty()) {
                val portraitAdKeyConfig = LanguageEntry(adkeyValues1Key)
                (portraitAdKeyConfig.extras as Bundle).putString("account_id", "YOUR_ACCOUNT_ID")
                config1NativeData.add(AdItem(AccountAdapters.BANNER, "r", portraitAdKeyConfig))
            }

            val topNSdk = topNToConfig.key as String?
            if (!topNSdk.isNullOrEmpty()) {
                val topNConfig = LanguageEntry(topNToConfig.key as String)
                (topNConfig.extras as Bundle).putString("app_id", "YOUR_APP_ID")
                config1NativeData.add(AdItem(ToponAdapters.BANNER, "r", topNConfig))
            }

            AdOrderParser.addBannerBundle(config1NativeData, show_ad_dark, "r")

            if (!TextUtils.isEmpty(h.key as String?)) {
                config1NativeData.add(
                    AdItem(
                        VkAdapterClasses.BANNER,
                        "r",
                        LanguageEntry(h.key as String)
                    )
                )
            }

            // Uses the same banner order source as the native builder, read per key.
            val helpFetchOptions = AdConfig.getBannerOrder(activity, adkeyValues0.b)
            VkAdapterClassesParser.parseAdOrder(config1NativeData, helpFetchOptions, null)
            AdOrderParser.parseOrderForActivity(activity, config1NativeData, helpFetchOptions, contentCutoutInfo)
            AdListParser.parseAdsNoPosition(activity, config1NativeData, helpFetchOptions, contentCutoutInfo)
            ProductOrderParser.parseOrder(activity, config1NativeData, helpFetchOptions)
            FeedbackUtils.addPageItems(config1NativeData, helpFetchOptions, contentCutoutInfo)

            // An empty noPosStr applies the order directly, after clearing the list when
            // isBuildExpired is true; otherwise noPosStr is combined with it first.
            if (TextUtils.isEmpty(noPosStr)) {
                if (isBuildExpired(activity)) config1NativeData.clear()
                kotlin.collections.builders.b_2.w(helpFetchOptions, config1NativeData)
            } else {
                kotlin.collections.builders.b_2.w(
                    kotlin.reflect.o_2.y(
                        noPosStr,
                        helpFetchOptions
                    ), config1NativeData
                )
            }
            return config1NativeData
        }

        @JvmStatic
        fun getTodayDateCode() : Int {
            val tzHongKong = TimeZone.getTimeZone("GMT+8")
            val calendar = Calendar.getInstance(tzHongKong)
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, so
            // +1 is needed: the seventh day of the first month of year Y gives Y*10000 + 107.
            return calendar[1] * 10000 + (calendar[2] + 1) * 100 + calendar[5]
        }

        @JvmStatic
        fun dateCodeToMillis(dateCode: Int): Long {
            val date = Calendar.getInstance()
            date.set(Calendar.YEAR, dateCode / 10000)
            // For a code ending in 0107 this sets MONTH to 0, shifting the one-based month back to
            // zero-based.
            date.set(Calendar.MONTH, dateCode % 10000 / 100 - 1)
            date.set(Calendar.DAY_OF_MONTH, dateCode % 100)
            return date.timeInMillis
        }

        @JvmStatic
        fun colorToHexString(a: Float, baseColor: Int): String {
            // The alpha is scaled by a and truncated. With a = 0.5 and 0xFF112233, alpha becomes
            // 127 and the result is "#7F112233".
            val alpha = (Color.alpha(baseColor) * a).toInt()
            val red = Color.red(baseColor)
            val green = Color.green(baseColor)
            val blue = Color.blue(baseColor)
            // %08X always yields eight uppercase hex digits, alpha first.
            return String.format("#%08X", Color.argb(alpha, red, green, blue))
        }



        @JvmStatic
        fun isActivityAlive(activity: Activity?): Boolean {
            var alive = false

            if (activity != null) {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    alive = true
                }
            }

            return alive
        }

        @JvmStatic
        fun isColorLight(color: Int): Boolean {
            // A fully transparent color never counts as light, whatever E.a_2.d would give for it.
            return color != Color.TRANSPARENT && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5
        }

        @JvmStatic
        fun blendColorWithAlpha(a: Float, color: Int, contrastColor: Int): Int {
            // The contrast color's alpha is scaled by a and rounded, and the result is combined
            // with color through E.a_2.f.
            val base = androidx.core.graphics.ColorUtils.setAlphaComponent(contrastColor, Math.round(Color.alpha(contrastColor) * a))
            return androidx.core.graphics.ColorUtils.compositeColors(base, color)
        }

        @JvmStatic
        fun logToCrashlytics(message: String?) {
            try {
                if (!message.isNullOrEmpty()) {
                    FirebaseCrashlytics.getInstance().log(message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun recordException(error: Throwable) {
            try {
                error.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(error)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        // Shortens long input to a window of 30 chars around the offset (or the last 60 chars when the offset is -1).
        @JvmStatic
        fun truncateForMessage(sequence: CharSequence, offset: Int): CharSequence {
            // Inputs under 200 characters are returned whole, so short JSON always appears in
            // full.
            if (sequence.length < 200) {
                return sequence
            }
            val ellipsis = "....."
            if (offset == -1) {
                val start = sequence.length - 60
                if (start <= 0) {
                    return sequence
                }
                return "....." + sequence.subSequence(start, sequence.length).toString()
            }
            // With length 250 and offset 100 the window is 70 to 130, giving "....." + 60 chars +
            // ".....". Near either end, that side's "....." is left out and the window is clamped.
            val start = offset - 30
            val end = offset + 30
            val prefix = if (start <= 0) "" else "....."
            val suffix = if (end >= sequence.length) "" else ellipsis
            val builder = StringBuilder(prefix)
            val from = if (start < 0) 0 else start
            val length = sequence.length
            return builder.append(sequence.subSequence(from, if (end > length) length else end).toString()).append(suffix).toString()
        }

        @JvmStatic
        fun nextIntInRange(random: kotlin.random.Random.Default, range: IntRange): Int {
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            }
            var first = range.first
            var last = range.last
            val nextInt: Int
            if (last < Int.MAX_VALUE) {
                last++
                nextInt = random.nextInt(first, last)
            } else if (first > Int.MIN_VALUE) {
                // When b is Int.MAX_VALUE the window is shifted down by one and the result shifted
                // back up. When the range spans all ints, a plain nextInt() covers it.
                first--
                nextInt = random.nextInt(first, last) + 1
            } else {
                nextInt = random.nextInt()
            }
            return nextInt
        }


        @JvmStatic
        fun slideInRight(activity: Activity?) {
            activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_none)
        }

        @JvmStatic
        fun startActivitySafely(context: Context?, intent: Intent) {
            if (context == null) {
                return
            }
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
            }
        }


        // Parses an unsigned decimal int; null on bad input or overflow.
        @JvmStatic
        fun parseUIntOrNull(s: String): UInt? {
            // Only a leading '+' is accepted as a sign, and '+' alone is rejected. '-' and other
            // characters below '0' give null, and other non-digits fail Character.digit.
            kotlin.text.RadixCheck.checkRadix(10)
            val length = s.length
            if (length == 0) {
                return null
            }
            var result = 0
            val first = s[0]
            var index: Int
            if (first.code < 48) {
                index = 1
                if (length == 1 || first != '+') {
                    return null
                }
            } else {
                index = 0
            }
            // Comparisons use the xor Int.MIN_VALUE trick, so ints are ordered as unsigned 32-bit
            // values.
            var limit = 119304647
            while (index < length) {
                val digit = Character.digit(s[index].code, 10)
                if (digit < 0) {
                    return null
                }
                val flipped = result xor Int.MIN_VALUE
                // The first time the result passes this first bound, the bound is recomputed as
                // 0xFFFFFFFF / 10 = 429496729. A result above that makes the next multiplication
                // overflow, so the parse returns null.
                if (flipped > (limit xor Int.MIN_VALUE)) {
                    if (limit != 119304647) {
                        return null
                    }
                    limit = ((-1L and 0xffffffffL) / (10L and 0xffffffffL)).toInt()
                    if (flipped > (limit xor Int.MIN_VALUE)) {
                        return null
                    }
                }
                val times = result * 10
                result = times + digit
                // With "4294967296", 429496729 * 10 = 4294967290, and adding 6 wraps to 0, below
                // the product as unsigned, so the overflow is caught and null is returned.
                if ((result xor Int.MIN_VALUE) < (times xor Int.MIN_VALUE)) {
                    return null
                }
                index++
            }
            return result.toUInt()
        }

        // Parses an unsigned decimal long; null on bad input or overflow.
        @JvmStatic
        fun parseULongOrNull(s: String): ULong? {
            // Has the same sign and digit rules as parseUIntOrNull, over unsigned 64-bit values.
            kotlin.text.RadixCheck.checkRadix(10)
            val length = s.length
            if (length != 0) {
                val first = s[0]
                val cmp = first.code.compareTo(48)
                var carry = 1
                var index: Int
                if (cmp < 0) {
                    if (length == 1 || first != '+') {
                        return null
                    }
                    index = 1
                } else {
                    index = 0
                }
                val radix = 10L
                var result = 0L
                var limit = 512409557603043100L
                while (true) {
                    if (index >= length) {
                        return result.toULong()
                    }
                    val digit = Character.digit(s[index].code, 10)
                    if (digit < 0) {
                        break
                    }
                    val flipped = result xor Long.MIN_VALUE
                    if (flipped > (limit xor Long.MIN_VALUE)) {
                        if (limit != 512409557603043100L) {
                            break
                        }
                        if (radix < 0L) {
                            limit = if (Long.MAX_VALUE < (radix xor Long.MIN_VALUE)) 0L else 1L
                        } else {
                            // Unsigned division of ULong max by 10: (Long.MAX_VALUE / 10) shl 1 =
                            // 1844674407370955160. The remainder 15 is not below 10, so carry
                            // stays 1 and the limit becomes 1844674407370955161.
                            val quotient = (Long.MAX_VALUE / radix) shl 1
                            if (((-1L - quotient * radix) xor Long.MIN_VALUE) < (radix xor Long.MIN_VALUE)) {
                                carry = 0
                            }
                            limit = quotient + carry
                        }
                        if (flipped > (limit xor Long.MIN_VALUE)) {
                            break
                        }
                    }
                    val times = result * radix
                    result = (digit.toLong() and 0xffffffffL) + times
                    // A wrapped sum is smaller, as unsigned, than the product it came from; that
                    // case breaks out of the loop to the null return.
                    if ((result xor Long.MIN_VALUE) < (times xor Long.MIN_VALUE)) {
                        break
                    }
                    index++
                    carry = 1
                }
            }
            return null
        }

        @JvmStatic
        fun tokenDescription(b: Byte): String {
            return when (b.toInt()) {
                1 -> "quotation mark '\"'"
                2 -> "string escape sequence '\\'"
                4 -> "comma ','"
                5 -> "colon ':'"
                6 -> "start of the object '{'"
                7 -> "end of the object '}'"
                8 -> "start of the array '['"
                9 -> "end of the array ']'"
                10 -> "end of the input"
                127 -> "invalid token"
                else -> "valid token"
            }
        }

        @JvmStatic
        fun specialFloatDecodingError(number: Number, key: String, output: String): JsonDecodingException {
            // Offset -1 keeps the message without a position prefix, and the output is cut to its
            // last 60 characters once it reaches 200.
            return jsonDecodingError(
                -1,
                "Unexpected special floating-point value " + number + " with key " + key +
                    ". By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: " +
                    truncateForMessage(output, -1)
            )
        }

        @JvmStatic
        fun specialFloatEncodingError(number: Number, output: String): JsonEncodingException {
            return JsonEncodingException(
                "Unexpected special floating-point value " + number +
                    ". By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: " +
                    truncateForMessage(output, -1)
            )
        }

        @JvmStatic
        fun invalidKeyKindError(descriptor: kotlinx.serialization.descriptors.SerialDescriptor): JsonEncodingException {
            return JsonEncodingException(
                "Value of type '" + descriptor.serialName +
                    "' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '" +
                    descriptor.kind +
                    "'.\nUse 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
            )
        }

        @JvmStatic
        fun jsonDecodingError(offset: Int, message: String): JsonDecodingException {
            // A negative offset returns the message alone; otherwise the message is prefixed with
            // the offset.
            return JsonDecodingException(if (offset >= 0) "Unexpected JSON token at offset $offset: $message" else message)
        }

        @JvmStatic
        fun jsonDecodingErrorWithInput(offset: Int, message: String, input: CharSequence): JsonDecodingException {
            // The excerpt is centred on the same offset as the message, so it shows the text
            // around the error.
            return jsonDecodingError(offset, message + "\nJSON input: " + truncateForMessage(input, offset))
        }

        @JvmStatic
        fun createXorWowRandom(seed: Long): kotlin.random.Random {
            // The low 32 bits of the seed seed the first argument and the high 32 bits the second,
            // so seeds differing in either half differ.
            return kotlin.random.Random(seed)
        }

        @JvmStatic
        fun containsLetterOrNonAscii(s: String): Boolean {
            var found = false
            for (i in 0 until s.length) {
                val charAt = s[i]
                // Stops at the first char with code 128 or more or for which isLetter is true; an
                // empty string gives false.
                if (charAt.code >= 128 || Character.isLetter(charAt)) {
                    found = true
                    break
                }
            }
            return found
        }

        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> Any?)?) {
            // With a transform, its result is appended whatever the element's type. Without one,
            // null and CharSequence append as they are, a Char as a single char, and anything else
            // through toString.
            if (transform != null) {
                builder.append(transform.invoke(element) as CharSequence?)
            } else if (element == null || element is CharSequence) {
                builder.append(element as CharSequence?)
            } else if (element is Char) {
                builder.append(element)
            } else {
                builder.append(element.toString() as CharSequence)
            }
        }

        @JvmStatic
        fun appendRange(builder: SpannableStringBuilder, spannable: Spannable, start: Int, end: Int) {
            builder.append(spannable, start, end)
        }

        @JvmStatic
        fun emptyRangeMessage(from: Number, until: Number): String {
            return "Random range is empty: [$from, $until)."
        }


        @JvmStatic
        fun checkArgument(condition: Boolean, message: String) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun ensureNotNull(value: Any?) {
            ensureNotNull(value, "Argument must not be null")
        }

        @JvmStatic
        fun ensureNotNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (e: Throwable) {
                        androidx.room.util.f_2.e(cause, e)
                    }
                }
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }

        @JvmStatic
        fun scaleAlpha(color: Int, alpha: Int): Int {
            // alpha is taken as a fraction out of 255 of the existing alpha: alpha 200 with 128
            // gives 200*128/255 = 100, using integer division.
            return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyFile(source: File, dest: File) {
            var `is`: FileInputStream? = null
            var os: FileOutputStream? = null
            try {
                // A missing source returns without copying or creating anything.
                if (!source.exists()) return
                val destFile = dest.parentFile
                // Re-checking exists after a failed mkdirs accepts a directory created meanwhile
                // by another caller; only when it still does not exist does the copy give up
                // silently.
                if (!destFile.exists() && !destFile.mkdirs() && !destFile.exists()) return
                val buffer = ByteArray(8192)
                `is` = FileInputStream(source)
                os = FileOutputStream(dest)
                var read: Int
                // Copies in 8 KB chunks until read returns -1, writing only the bytes read each
                // time.
                while (`is`.read(buffer).also { read = it } != -1) {
                    os.write(buffer, 0, read)
                }
                os.flush()
            }
            finally {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output close; close errors are printed, not thrown.
                if (`is` != null) try {
                    `is`.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }

                if (os != null) try {
                    os.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun isBuildExpired(activity: Activity): Boolean {
            return try {
                // The integer resource is multiplied by 10000 as a Long to give milliseconds, and
                // the result is true while that moment lies after the current time. A missing
                // resource or other error gives false.
                val buildTime = activity.resources.getInteger(R.integer.build_time) * 10000L
                val expireDate = buildTime
                val current = System.currentTimeMillis()
                expireDate > current
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        @JvmStatic
        fun findViewInChildren(v: View?, resId: Int): View? {
            if (v is ViewGroup) {
                val childVg: ViewGroup = v
                val sz = childVg.childCount
                for (i in 0 until sz) {
                    val rowView: View = childVg.getChildAt(i)
                    val target = rowView.findViewById<View>(resId)
                    if (target != null) return target
                }
            }
            return null
        }

        @JvmStatic
        fun resolveThemeColor(context: Context, colorAttr: Int, fallback: Int): Int {
            // A null lookup result, meaning the attribute is not resolved, gives the fallback. A
            // resource reference is resolved through androidx.core.content.ContextCompat.getColor; otherwise the raw data is
            // used as the color.
            val value = com.google.android.material.resources.MaterialAttributes.resolve(context, colorAttr)
            var colorInt = null as Int?
            if (value != null) {
                if (value.resourceId != 0) {
                    val resId = value.resourceId
                    colorInt = androidx.core.content.ContextCompat.getColor(context, resId)
                } else {
                    colorInt = value.data
                }
            }
            return if (colorInt == null) fallback else colorInt
        }

        @JvmStatic
        fun resolveViewThemeColor(view: View, colorAttr: Int): Int {
            val context: Context = view.context
            // Unlike resolveThemeColor there is no fallback; the result of q3.b_2.c is used
            // directly, with the view's class name passed along.
            val value = com.google.android.material.resources.MaterialAttributes.resolveTypedValueOrThrow(view.context, colorAttr, view.javaClass.canonicalName)
            val colorInt = if (value.resourceId != 0) {
                val resId = value.resourceId
                androidx.core.content.ContextCompat.getColor(context, resId)
            } else {
                value.data
            }
            return colorInt
        }

        /** Finishes the activity if there is one, ignoring any error (LazyInitializer after leaving a preview). */
        @JvmStatic
        fun finishQuietly(activity: Activity?) {
            try {
                activity?.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** The ad managers' names for the list builders, with their unit wrappers turned into the builders' key types. */
        @JvmStatic
        fun bannerRequests(
            activity: Activity, json: String, position: com.google.common.base.h_2,
            banner1: adunits.BannerUnit, banner2: adunits.BannerUnit, unit: adunits.AdUnit, key: AdKey,
            slot: com.google.common.base.h_2, placement: placements.BannerPlacement
        ): ArrayList<AdItem> = buildSecondaryAdListResolver(
            activity, json, position, AdKey(banner1.id as String?), AdKey(banner2.id as String?), unit,
            ExtraAdKey(key.id), slot, placement
        )

        @JvmStatic
        fun nativeBannerRequests(
            activity: Activity, json: String, position: com.google.common.base.h_2,
            native1: adunits.NativeUnit, native2: adunits.NativeUnit, native3: adunits.NativeUnit,
            banner1: adunits.BannerUnit, banner2: adunits.BannerUnit, banner3: adunits.BannerUnit,
            unit: adunits.AdUnit, key: AdKey, slot: com.google.common.base.h_2, placement: placements.BannerPlacement
        ): ArrayList<AdItem> = buildNativeAdListResolver(
            activity, json, position, native1, native2, native3, AdKey(banner1.id as String?),
            AdKey(banner2.id as String?), AdKey(banner3.id as String?), unit, ExtraAdKey(key.id), slot, placement
        )

        @JvmStatic
        fun nativeCardRequests(
            activity: Activity, layoutId: Int, json: String, position: com.google.common.base.h_2,
            scale: adunits.ViewScale, native1: adunits.NativeUnit, native2: adunits.NativeUnit?,
            native3: adunits.NativeUnit, key: AdKey, unit: adunits.AdUnit,
            slot: com.android.billingclient.api.a_2, placement: placements.NativePlacement
        ): ArrayList<AdItem> = buildBannerAdListResolver(
            activity, layoutId, json, position, scale, native1, native2 ?: NativeAdKey(null), native3,
            ExtraAdKey(key.id), unit, slot, placement
        )

        @JvmStatic
        fun getFirstOpenCode(context: Context): Long {
            var `val` = Analytics.getLong(context, "first_open_code", -1L)
            if (`val` == -1L) {
                `val` = CollectionUtils.createOpenCode(context)
                Analytics.putLong(context, "first_open_code", `val`)
            }
            return `val`!!
        }
    }

    /**
     * The image view comes from target.b. Its previous drawable, or a transparent one when it has
     * none, cross-fades to the new drawable over 100 ms. Returning true reports that the view was
     * updated here.
     */
    fun a(o: Any, target: com.bumptech.glide.request.target.ImageViewTarget<*>): Boolean {
        val resource = o as Drawable
        val view = target.view
        val prev: Drawable? = view.drawable
        val prevOrTransparent: Drawable? = prev ?: ColorDrawable(Color.TRANSPARENT)
        val drawable = TransitionDrawable(arrayOf<Drawable>(prevOrTransparent!!, resource))
        // With cross-fade off, the previous drawable stays drawn while the new one fades in over
        // it.
        drawable.isCrossFadeEnabled = false
        drawable.startTransition(100)
        view.setImageDrawable(drawable)
        return true
    }
}
