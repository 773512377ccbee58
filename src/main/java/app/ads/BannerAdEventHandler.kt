/*
 * Receives load and show callbacks for one BannerAdManager and writes into that manager's fields.
 * A loaded view becomes the manager's pendingView and sets loadedTime, and a show callback from an
 * Activity clears every held ad through destroyAds.
 */
package app.ads

import admodel.AdInfo
import android.app.Activity
import android.content.Context
import android.view.View
import com.android.billingclient.api.a_2

class BannerAdEventHandler(val manager: BannerAdManager) : AdShowCounter() {

    override fun onAdLoadFailed(error: a_2) {
    }

    override fun onAdLoaded(adView: View?, data: AdInfo) {
        showCount = 0

        manager.apply {
            loadedTime = System.currentTimeMillis()
            if (adView != null) {
                // The view only waits here; showAd promotes it once 30 seconds have passed since
                // shownTime, so the listener hears of it before it is on screen.
                pendingView = adView

                // Notify
                listener?.onAdShown()
            }
        }
    }

    override fun onAdImpression() {
    }

    override fun onShowAd(activity: Context) {
        manager.apply {
            if (activity is Activity) {
                destroyAds(activity)
            }
        }
    }
}
