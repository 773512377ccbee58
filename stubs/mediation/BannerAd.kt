/* Stand-in for the ad-mediation library's banner ad (not served): a 50 dp placeholder marked "Ad". */
package mediation

import admodel.AdInfo
import android.app.Activity
import app.lifecycle.ViewCallbackLifecycle

open class BannerAd : BaseAd() {
    override fun onLoaded(activity: Activity, adapter: AdAdapter, listener: Any?) {
        adapter.view = AdAdapter.placeholder(activity, heightDp())
        (listener as? ViewCallbackLifecycle)?.onAdLoaded(adapter.view, AdInfo(javaClass.simpleName))
    }

    protected open fun heightDp() = 50
}
