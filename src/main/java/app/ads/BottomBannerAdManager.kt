/*
 * Supplies the home-screen bottom banner requests, choosing one of two request sets by whether the
 * version code recorded at first open equals the current one. addRequests sets newUser as a side
 * effect and getAdName reads it. The name therefore reflects the last addRequests call, and it
 * ends in "_Upd" before any call is made.
 */
package app.ads

import adkeys.AdKey
import adunits.AdUnit
import adunits.BannerUnit
import android.app.Activity
import com.google.ads.ADRequestList
import com.google.common.base.h_2
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import placements.BannerPlacement

/**
 * 首页底部横幅广告
 */
class BottomBannerAdManager : BannerAdManager() {

    var newUser = false

    override fun addRequests(activity: Activity, requests: ADRequestList): ADRequestList {
        // Example: first opened on version code 12 and still running 12 gives true; after an
        // update to 13 it gives false, and the UPD units are requested.
        newUser = ViewFinder.getFirstOpenCode(activity) == CollectionUtils.getAppVersionCode(activity)

        // Add Ad requests
        requests.addAll(
            if (newUser)
                ViewFinder.bannerRequests(activity,
                    AdPlatformConfig.adaptiveJson,
                    h_2("B_HomeBottomNewUser02", 2),
                    BannerUnit("ADMOB_BANNER_ID_HOME_BOTTOM_NEW_1"),
                    BannerUnit("ADMOB_BANNER_ID_HOME_BOTTOM_NEW_2"),
                    AdUnit("AD_MANAGER_UNIT_HOME_BOTTOM_NEW"),
                    AdKey("PLACEMENT_ID_HOME_BOTTOM_NEW"),
                    h_2("SLOT_ID_HOME_BOTTOM_NEW", 3),
                    BannerPlacement("UNIT_ID_HOME_BOTTOM_NEW")
                )
            else
                ViewFinder.bannerRequests(activity,
                    AdPlatformConfig.adaptiveJson,
                    h_2("B_HomeBottomUp02", 2),
                    BannerUnit("ADMOB_BANNER_ID_HOME_BOTTOM_UPD_1"),
                    BannerUnit("ADMOB_BANNER_ID_HOME_BOTTOM_UPD_2"),
                    AdUnit("AD_MANAGER_UNIT_HOME_BOTTOM_UPD"),
                    AdKey("PLACEMENT_ID_HOME_BOTTOM_UPD"),
                    h_2("SLOT_ID_HOME_BOTTOM_UPD", 3),
                    BannerPlacement("UNIT_ID_HOME_BOTTOM_UPD")
                )
        )
        return requests
    }

    override fun getAdName() = "BottomBannerAds${if (newUser) "_New" else "_Upd"}"

    /**
     * Nothing in this class assigns instance, so it stays null until it is set elsewhere.
     */
    companion object {

        // 广告模块
        @JvmStatic
        var instance: BottomBannerAdManager? = null
    }

}
