package callbacks

import app.ads.AdListLoader
import mediation.ShowCallback

/**
 * Result of showing a full-screen ad. Kind 10: the unlock interstitial (target is the AdListLoader);
 * a shown ad is rewarded, an ad that could not be shown reports a failure to the listener.
 */
class ShowResultCallback(@JvmField val target: Any?, @JvmField val kind: Int) : ShowCallback {

    override fun onShowResult(shown: Boolean) {
        when (kind) {
            10 -> {
                val manager = target as AdListLoader
                manager.isRewarded = shown
                if (!shown) {
                    manager.showing = false
                    manager.listener?.onAdFailed()
                }
            }
        }
    }
}
