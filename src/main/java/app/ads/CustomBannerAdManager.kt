/*
 * Builds the request list for the banner on the custom-design screen by passing three native
 * units, three banner units and the other platform entries to one nativeBannerRequests call.
 * Loading, expiry and display come from BannerAdManager.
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
 * 自定义界面的横幅广告
 */
class CustomBannerAdManager : BannerAdManager() {

    override fun addRequests(activity: Activity, requests: ADRequestList): ADRequestList {
        requests.addAll(
            ViewFinder.nativeBannerRequests(activity,
                AdPlatformConfig.adaptiveJson,
                h_2("B_N_B_Diy", 2),
                NativeUnit("ADMOB_NATIVE_ID_DIY_1"),
                NativeUnit("ADMOB_NATIVE_ID_DIY_2"),
                NativeUnit("ADMOB_NATIVE_ID_DIY_3"),
                BannerUnit("ADMOB_BANNER_ID_DIY_1"),
                BannerUnit("ADMOB_BANNER_ID_DIY_2"),
                BannerUnit("ADMOB_BANNER_ID_DIY_3"),
                AdUnit("AD_MANAGER_UNIT_DIY"),
                AdKey("PLACEMENT_ID_DIY"),
                h_2("SLOT_ID_DIY", 3),
                BannerPlacement("UNIT_ID_DIY")
            )
        )
        return requests
    }

    override fun getAdName() = "CustomBannerAds"

    /**
     * instance is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    companion object {

        // 广告模块
        lateinit var instance: CustomBannerAdManager

    }
}
