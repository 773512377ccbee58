/*
 * Supplies the preview screen's banner requests as one nativeBannerRequests call with three native
 * and three banner units, and keeps a single shared manager in its companion. getInstance returns
 * the assigned instance or creates and stores one, so later reads of instance see the same object.
 */
package app.ads

import adkeys.AdKey
import adunits.AdUnit
import adunits.BannerUnit
import adunits.NativeUnit
import android.app.Activity
import com.google.ads.ADRequestList
import com.google.common.base.h_2
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import placements.BannerPlacement

/**
 * 预览界面广告
 */
class PreviewBannerAdManager : BannerAdManager() {

    override fun addRequests(activity: Activity, requests: ADRequestList): ADRequestList {
        requests.addAll(
            ViewFinder.nativeBannerRequests(activity,
                AdPlatformConfig.adaptiveJson,
                h_2("B_N_B_Preview", 2),
                NativeUnit("ADMOB_NATIVE_ID_PREVIEW_1"),
                NativeUnit("ADMOB_NATIVE_ID_PREVIEW_2"),
                NativeUnit("ADMOB_NATIVE_ID_PREVIEW_3"),
                BannerUnit("ADMOB_BANNER_ID_PREVIEW_1"),
                BannerUnit("ADMOB_BANNER_ID_PREVIEW_2"),
                BannerUnit("ADMOB_BANNER_ID_PREVIEW_3"),
                AdUnit("AD_MANAGER_UNIT_PREVIEW"),
                AdKey("PLACEMENT_ID_PREVIEW"),
                h_2("SLOT_ID_PREVIEW", 3),
                BannerPlacement("UNIT_ID_PREVIEW")
            )
        )
        return requests
    }

    override fun getAdName() = "PreviewBannerAds"

    /**
     * One shared manager; callers create it on first use, or getInstance does.
     */
    companion object {

        // 广告模块
        var instance: PreviewBannerAdManager? = null

        /**
         * The instance property already produces a JVM getter named getInstance, so this function
         * is exposed to Java as requireInstance to avoid the clash.
         */
        @JvmName("requireInstance")
        fun getInstance(): PreviewBannerAdManager = instance ?: PreviewBannerAdManager().also { instance = it }

    }
}
