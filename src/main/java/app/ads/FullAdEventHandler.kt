/*
 * Routes full-screen ad callbacks into an AdListLoader. A load failure or an attach call releases
 * the ad for the held FragmentActivity and informs the loader's listener, and bindCallback sets
 * shownTime and reports an impression. ContextLifecycle is imported under the name
 * InterstitialListener, and its attach method serves as the close notification here.
 */
package app.ads

import admodel.AdInfo
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.a_2
import app.lifecycle.ContextLifecycle as InterstitialListener

class FullAdEventHandler(val manager: AdListLoader, val fragment: FragmentActivity) :
    InterstitialListener {

    override fun onAdClicked(context: Context, info: AdInfo) {
    }

    override fun onAdLoadFailed(error: a_2) {
        error.toString().let { reason ->
            try {
                // Errors from releaseAd are caught so the listener is still told about the failure
                // and the reason is still logged.
                manager.releaseAd(fragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            manager.run {
                Log.e("BaseFullAd", "onAdLoadFailed: $listener")
                listener?.onAdFailed()
            }
            val log = "PreviewFullAds: onAdLoadFailed: $reason"
            com.google.android.lib.core.log.file.FileLog.f(log, "ad")
        }
    }

    override fun bindCallback(info: AdInfo) {
        manager.run {
            shownTime = System.currentTimeMillis()
            if (listener != null) {
                // loadedAd!! throws if the ad is null while a listener is set.
                loadedAd!!.currentAdapter?.isLoaded()
                listener?.onAdImpression()
            }
        }
    }

    override fun attach(context: Context) {
        manager.run {
            try {
                releaseAd(fragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // With no listener, the close is only recorded in dismissed.
            listener?.onAdClose() ?: run {
                dismissed = true
            }
        }
    }
}
