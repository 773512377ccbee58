package app.ads

import adkeys.AdKey
import android.app.Activity
import android.text.TextUtils
import com.google.ads.ADRequestList
import com.google.common.base.h_2
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder

/**
 * The interstitial watched to unlock a theme or a widget (the preview screens); FullAdManager's
 * only implementation. An ad shown to its end counts as rewarded until the next load.
 */
class AdListLoader : FullAdManager() {

    /** Set by ShowResultCallback once the ad was shown; cleared when a new ad is requested. */
    var isRewarded = false

    /** The widget preview's name for isRewarded. */
    var reloadPending: Boolean
        get() = isRewarded
        set(value) {
            isRewarded = value
        }

    /** The theme preview's name for dismissed: the ad closed while no listener was set. */
    var shown: Boolean
        get() = dismissed
        set(value) {
            dismissed = value
        }

    /** The theme preview's name for listener. */
    var adListener: FullAdListener?
        get() = listener
        set(value) {
            listener = value
        }

    override fun addRequests(activity: Activity, requests: ADRequestList): ADRequestList {
        isRewarded = false
        val json = if (TextUtils.equals(AdPlatformConfig.interstitialJson, "[]")) "" else AdPlatformConfig.interstitialJson
        requests.addAll(
            ViewFinder.buildInterstitialAdListResolver(
                activity,
                json,
                h_2("I_Preview", 2),
                AdKey("ADMOB_INTERSTITIAL_ID_PREVIEW_1"),
                AdKey("ADMOB_INTERSTITIAL_ID_PREVIEW_2"),
                AdKey("ADMOB_INTERSTITIAL_ID_PREVIEW_3"),
                null,
                null
            )
        )
        return requests
    }

    companion object {

        var instance: AdListLoader? = null

        /** The click actions' name for instance. */
        var sAdManager: AdListLoader?
            get() = instance
            set(value) {
                instance = value
            }

        @JvmName("requireInstance")
        fun getInstance(): AdListLoader {
            if (instance == null) {
                instance = AdListLoader()
            }
            return instance!!
        }
    }
}
