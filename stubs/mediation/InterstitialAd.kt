/*
 * Stand-in for the ad-mediation library's interstitial (not served): ready at once (the
 * listener's bindCallback), shown and closed at once by AdAdapter.show.
 */
package mediation

import admodel.AdInfo
import android.app.Activity
import app.lifecycle.ContextLifecycle

open class InterstitialAd : BaseAd() {
    override fun onLoaded(activity: Activity, adapter: AdAdapter, listener: Any?) {
        (listener as? ContextLifecycle)?.bindCallback(AdInfo("InterstitialAd"))
    }
}
