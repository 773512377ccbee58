/*
 * Builds native card ad requests for two screens chosen by type: 0 is the preview screen and any
 * other value is the uploading screen. Both branches pass the remote card JSON, with "[]" turned
 * into an empty string, and a view scale of half the value from f_2.O(activity). The uploading
 * branch also picks a taller layout on tall screens and leaves its second unit slot null. The
 * companion keeps one manager per screen, and instance and getInstance both refer to the preview
 * one.
 */
package app.ads

import adkeys.AdKey
import adunits.AdUnit
import adunits.NativeUnit
import adunits.ViewScale
import android.app.Activity
import android.text.TextUtils
import androidx.room.util.f_2
import com.android.billingclient.api.a_2
import com.google.ads.ADRequestList
import com.google.common.base.h_2
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import placements.NativePlacement

/**
 * 上传界面和预览界面的大原生广告
 *
 *
 */
class NativeCardAdManager(val type: Int) : NativeAdManager() {

    override fun addRequests(activity: Activity, requests: ADRequestList): ADRequestList {
        // Any type other than TYPE_PREVIEW takes the else branch, so no value is rejected.
        val r = when (type) {
            TYPE_PREVIEW -> {
                // Only the exact text "[]" is replaced by an empty string; every other value
                // passes unchanged.
                val json = if (TextUtils.equals(AdPlatformConfig.cardAdJson, "[]")) "" else AdPlatformConfig.cardAdJson
                ViewFinder.nativeCardRequests(
                    activity,
                    R.layout.ad_native_card_diary_home_light,
                    json,
                    h_2("R_N_Theme", 2),
                    ViewScale(f_2.O(activity) * 0.5f),
                    NativeUnit("ADMOB_NATIVE_ID_THEME_1"),
                    NativeUnit("ADMOB_NATIVE_ID_THEME_2"),
                    NativeUnit("ADMOB_NATIVE_ID_THEME_3"),
                    AdKey("AD_MANAGER_UNIT_THEME"),
                    AdUnit("PLACEMENT_ID_THEME"),
                    a_2("SLOT_ID_THEME", 2),
                    NativePlacement("UNIT_ID_THEME")
                )
            }
            else -> {
                val  layoutId = activity.resources.displayMetrics.let {
                    // Example: 1080 x 2400 gives about 2.22 > 2 and the big layout, and 1080 x
                    // 1920 gives about 1.78 and the normal one. A ratio of exactly 2 also takes
                    // the normal layout.
                    if (it.heightPixels.toFloat() / it.widthPixels > 2) {
                        R.layout.ad_native_card_diary_home_light_big
                    } else {
                        R.layout.ad_native_card_diary_home_light
                    }
                }
                val json = if (TextUtils.equals(AdPlatformConfig.cardAdJson, "[]")) "" else AdPlatformConfig.cardAdJson
                ViewFinder.nativeCardRequests(
                    activity,
                    layoutId,
                    json,
                    h_2("R_N_UpDate", 2),
                    ViewScale(f_2.O(activity) * 0.5f),
                    NativeUnit("ADMOB_NATIVE_ID_UPDATE_1"),
                    null,
                    NativeUnit("ADMOB_NATIVE_ID_UPDATE_2"),
                    AdKey("AD_MANAGER_UNIT_UPDATE"),
                    AdUnit("PLACEMENT_ID_UPDATE"),
                    a_2("SLOT_ID_UPDATE", 2),
                    NativePlacement("UNIT_ID_UPDATE")
                )
            }
        }
        // The built requests are appended to the caller's list, and that same list is returned.
        return requests.apply { addAll(r) }
    }

    override fun getAdName(): String {
        return when (type) {
            TYPE_PREVIEW -> "PreviewCardAds"
            else -> "UploadingCardAds"
        }
    }

    companion object {

        /**
         * Only the preview value is named; the uploading screen is any other type.
         */
        private const val TYPE_PREVIEW = 0

        // 预览界面的广告
        var previewInstance: NativeCardAdManager? = null

        // 上传界面的广告
        var uploadInstance: NativeCardAdManager? = null

        /** The name the preview's ad callbacks and the widget landing screen use for previewInstance. */
        var instance: NativeCardAdManager?
            get() = previewInstance
            set(value) {
                // Setting instance replaces previewInstance; neither instance nor getInstance
                // touches uploadInstance.
                previewInstance = value
            }

        /** The preview screen's manager, created on first use. */
        @JvmName("requireInstance")
        fun getInstance(): NativeCardAdManager = previewInstance ?: NativeCardAdManager(TYPE_PREVIEW).also { previewInstance = it }

    }
}
