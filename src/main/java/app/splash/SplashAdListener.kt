package app.splash

import admodel.AdInfo
import android.app.Activity
import android.content.Context
import app.lifecycle.ContextLifecycle
import com.android.billingclient.api.a_2

/**
 * Listener of the splash ad request: a ready ad becomes the manager's cachedAd, a failed or closed
 * one is dropped so that the next start requests a new one.
 */
class SplashAdListener(private val manager: SplashAdManager, private val activity: Activity) :
    ContextLifecycle {

    override fun bindCallback(callback: AdInfo) {
        manager.cachedAd = manager.pendingRequest
        manager.pendingRequest = null
    }

    override fun attach(context: Context) {
        manager.reset(context)
    }

    override fun onAdLoadFailed(billingResult: a_2) {
        manager.pendingRequest = null
    }

    override fun onAdClicked(context: Context, callback: AdInfo) {
    }
}
