package app.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.ads.ADRequestList
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import mediation.NativeAd
import settings.AdConfig

/**
 * 我的广告的父类，负责加载和展示各种 AdMob 或 DFP 广告
 *
 */
abstract class NativeAdManager {

    var loadedAd: NativeAd? = null
    var adView: View? = null

    var pendingAd: NativeAd? = null
    var pendingView: View? = null

    var lastRequestTime = 0L
    var loadedTime = 0L

    var shown = false

    var listener: NativeAdListener? = null

    /**
     * 加载原生广告，过期的广告会先被释放
     */
    @Synchronized
    fun loadAd(activity: FragmentActivity?) {
        if (activity == null) {
            return
        }
        if (MyIabHelper.isAdsRemoved()) {
            return
        }
        // Unlike BannerAdManager, an expired ad is released here on load and there is no 30-second
        // throttle or width check.
        if (loadedTime > 0 && System.currentTimeMillis() - loadedTime > AdConfig.Timing.adExpiry()) {
            loadedTime = 0
            releaseAds(activity)
        } else if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime > AdConfig.Timing.requestExpiry()) {
            lastRequestTime = 0
            releaseAds(activity)
        }
        // A loaded view that has not been shown yet blocks new requests.
        if (pendingView != null) {
            return
        }
        val requests = ADRequestList(NativeAdEventHandler(this))
        pendingAd = NativeAd()
        pendingAd?.load(activity, addRequests(activity, requests), AdConfig.Timing.loadOptions())
        lastRequestTime = System.currentTimeMillis()
    }

    /**
     * 将广告显示到容器中，有新加载的广告时替换旧广告
     */
    fun showAd(activity: FragmentActivity?, adContainer: ViewGroup) {
        if (activity == null) {
            return
        }
        if (MyIabHelper.isAdsRemoved()) {
            return
        }
        try {
            // A pending view always replaces the shown one at once; the old ad's adapter is
            // destroyed before the swap.
            if (pendingView != null) {
                val needDestroy = loadedAd
                if (needDestroy != null) {
                    needDestroy.currentAdapter?.destroy(activity)
                    needDestroy.requestList = null
                    needDestroy.hostActivity = null
                    loadedAd = null
                }
                loadedAd = pendingAd
                pendingAd = null
                adView = pendingView
                pendingView = null
            }

            if (adView == null) {
                return
            }
            shown = true

            adContainer.removeAllViews()
            // A view can have only one parent, so it is detached from any earlier container first.
            if (adView?.parent != null) {
                (adView!!.parent as ViewGroup).removeAllViews()
            }
            adContainer.visibility = View.VISIBLE
            adContainer.addView(adView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun addRequests(activity: Activity, requests: ADRequestList): ADRequestList

    abstract fun getAdName(): String

    /**
     * 释放已加载和待显示的广告
     * @param activity
     */
    fun releaseAds(activity: Activity) {
        // Only currentAdapter is destroyed here; nextAdapter is left alone.
        loadedAd?.apply {
            currentAdapter?.destroy(activity)
            requestList = null
            hostActivity = null
        }
        loadedAd = null

        pendingAd?.apply {
            currentAdapter?.destroy(activity)
            requestList = null
            hostActivity = null
        }
        pendingAd = null

        adView = null
        pendingView = null
        // Resetting shown lets the next ad be treated as unseen.
        shown = false
    }

    /**
     * 广告的监听接口
     */
    interface NativeAdListener {
        fun onAdLoaded()
        fun onAdFailed()
        fun onAdClosed()
    }
}
