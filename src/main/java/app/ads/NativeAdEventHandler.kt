/*
 * Forwards native ad callbacks to one NativeAdManager's listener. Load failures are written to the
 * "ad" file log under the manager's name. A loaded view is stored as pendingView and sets
 * loadedTime. A show callback reports a close, then releases the manager's ads when the context is
 * an Activity.
 */
package app.ads

import admodel.AdInfo
import android.app.Activity
import android.content.Context
import android.view.View
import com.android.billingclient.api.a_2

class NativeAdEventHandler(val manager: NativeAdManager) : AdShowCounter() {

    override fun onAdLoadFailed(error: a_2) {
        val reason = error.toString()
        manager.apply {
            listener?.onAdFailed()
            val tag = getAdName()
            val log = "$tag: onAdLoadFailed: $reason"
            com.google.android.lib.core.log.file.FileLog.f(log, "ad")
        }
    }

    override fun onAdLoaded(adView: View?, data: AdInfo) {
        // showCount, inherited from AdShowCounter, restarts at zero for each newly loaded ad.
        showCount = 0

        manager.apply {
            loadedTime = System.currentTimeMillis()
            if (adView != null) {
                pendingView = adView
                listener?.onAdLoaded()
            }
        }
    }

    override fun onAdImpression() {
    }

    override fun onShowAd(activity: Context) {
        manager.listener?.onAdClosed()
        activity.apply {
            if (this is Activity) {
                manager.releaseAds(this)
            }
        }
    }
}
