package app.splash

import android.app.Activity
import android.content.Context
import app.adloader.SplashAdLoader

/**
 * Splash (app-open) ad: SplashStartupTask requests it, SplashActivity shows it once it is ready.
 *
 * pendingRequest is the request in flight; SplashAdListener moves it to cachedAd once it is ready.
 * A stale request is reset by SplashStartupTask (lastLoadTime against the ad request interval).
 */
class SplashAdManager {

    @JvmField
    var callback: Any? = null

    @JvmField
    var lastLoadTime = 0L

    @JvmField
    var pendingRequest: SplashAdLoader? = null

    var cachedAd: SplashAdLoader? = null

    fun isAdLoaded(context: Context): Boolean = cachedAd?.isLoaded() == true

    fun isReady(activity: Activity): Boolean = isAdLoaded(activity)

    /**
     * Shows the ready ad. Returns whether the splash must wait for the ad to close; the ad closes
     * before this returns, so the splash goes on at once.
     */
    fun shouldShow(activity: Activity): Boolean {
        val ad = cachedAd ?: return false
        ad.show(activity)
        return false
    }

    fun reset(context: Context) {
        pendingRequest?.destroy(context)
        pendingRequest = null
        cachedAd?.destroy(context)
        cachedAd = null
        lastLoadTime = 0L
    }

    companion object {
        @JvmField
        val instance = SplashAdManager()
    }
}
