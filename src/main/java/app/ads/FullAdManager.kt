package app.ads

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import callbacks.ShowResultCallback
import com.google.ads.ADRequestList
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import mediation.InterstitialAd
import settings.AdConfig

/**
 * 我的广告的父类，负责加载和展示各种 AdMob 或 DFP 广告
 *
 */
abstract class FullAdManager {

    /**
     * 监听接口
     */
    interface FullAdListener {
        fun onAdLoaded()
        fun onAdImpression()
        fun onAdFailed()
        fun onAdClose()
    }

    var loadedAd: InterstitialAd? = null
    var loadedTime = 0L
    var shownTime = 0L

    var showing = false

    var listener: FullAdListener? = null

    var pendingShow = false
    var dismissed = false

    /**
     * 加载大图广告
     *
     * @param fragment
     */
    @Synchronized
    fun loadAd(fragment: FragmentActivity) {
        if (!ViewFinder.isActivityAlive(fragment)) {
            return
        }
        if (MyIabHelper.isAdsRemoved()) {
            return
        }
        // An ad that has already been shown is released before a new one is loaded.
        if (showing) {
            releaseAd(fragment)
            showing = false
        }
        if (isAdReady(fragment)) {
            return
        }
        // Expiry here is measured from the load start, while isAdReady measures it from the last
        // impression.
        if (loadedTime != 0L && System.currentTimeMillis() - loadedTime > AdConfig.Timing.adExpiry()) {
            releaseAd(fragment)
        }
        // A request still in flight keeps loadedAd set, which stops duplicate loads.
        if (loadedAd != null) {
            return
        }
        // The cast throws unless this manager is an AdListLoader.
        val interstitialAdListener = FullAdEventHandler(this as AdListLoader, fragment)
        val requests = ADRequestList(interstitialAdListener)
        addRequests(fragment, requests)
        loadedAd = InterstitialAd()
        loadedAd?.load(fragment, requests, AdConfig.Timing.loadOptions())
        loadedTime = System.currentTimeMillis()
    }

    /**
     * 是否有广告可展示
     */
    fun isAdReady(activity: Activity): Boolean {
        if (loadedAd == null) {
            return false
        }
        // An ad shown longer ago than adExpiry is released rather than reported ready.
        if (shownTime > 0 && System.currentTimeMillis() - shownTime > AdConfig.Timing.adExpiry()) {
            releaseAd(activity)
            return false
        }
        return loadedAd?.currentAdapter?.isLoaded() ?: false
    }

    abstract fun addRequests(activity: Activity, requests: ADRequestList): ADRequestList

    @Synchronized
    fun releaseAd(context: Context) {
        // Without an Activity the ad is kept, but pendingShow is still cleared.
        if (context is Activity) {
            try {
                loadedAd?.apply {
                    currentAdapter?.destroy(context)
                    requestList = null
                    hostActivity = null
                }
                loadedAd = null
                dismissed = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        pendingShow = false
    }

    /**
     * 展示大图广告
     *
     * @param fragment
     */
    fun showAd(fragment: FragmentActivity) {
        if (MyIabHelper.isAdsRemoved()) {
            return
        }
        if (isAdReady(fragment)) {
            showing = true
            // The cast throws unless this manager is an AdListLoader.
            val callback = ShowResultCallback(this as AdListLoader, 10)
            loadedAd!!.run {
                val adManager = currentAdapter
                if (adManager != null && adManager.isLoaded()) {
                    adManager.show(fragment, callback)
                } else {
                    // A missing or unloaded adapter is reported to the callback as a failed show.
                    callback.onShowResult(false)
                }
            }
        }
    }
}
