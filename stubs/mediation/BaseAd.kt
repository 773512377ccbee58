/*
 * Stand-in for the ad-mediation library's ad object (not served). load() "loads" at once, on the
 * next pass of the main looper: it makes one AdAdapter and tells the request list's listener.
 */
package mediation

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.ads.ADRequestList

abstract class BaseAd {
    var currentAdapter: AdAdapter? = null
    var nextAdapter: AdAdapter? = null
    var requestList: ADRequestList? = null
    var hostActivity: Activity? = null

    fun load(activity: Activity, list: ADRequestList, options: Any?) {
        hostActivity = activity
        requestList = list
        val adapter = AdAdapter(list.listener)
        currentAdapter = adapter
        Handler(Looper.getMainLooper()).post {
            // A destroyed adapter or a cleared request list means the ad was released meanwhile.
            if (currentAdapter === adapter && adapter.isLoaded() && requestList != null) {
                onLoaded(activity, adapter, list.listener)
            }
        }
    }

    protected abstract fun onLoaded(activity: Activity, adapter: AdAdapter, listener: Any?)
}
