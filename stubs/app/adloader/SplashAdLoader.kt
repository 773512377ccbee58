/*
 * Stand-in for the ad-mediation library's splash (app-open) ad loader (not served): ready at once,
 * and show() shows and closes it at once, telling the request list's listener.
 */
package app.adloader

import android.app.Activity
import android.content.Context
import mediation.InterstitialAd

class SplashAdLoader : InterstitialAd() {
    fun isLoaded(): Boolean = currentAdapter?.isLoaded() == true

    fun show(activity: Activity) {
        currentAdapter?.show(activity, null)
    }

    fun destroy(context: Context) {
        currentAdapter?.destroy(context)
        requestList = null
        hostActivity = null
    }
}
