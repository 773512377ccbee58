/*
 * Holds two banner slots: a pending ad that is loading or waiting, and a loaded ad whose view is
 * on screen. loadAd fills the pending slot with a BannerAd whose callbacks go to a
 * BannerAdEventHandler, and that handler sets pendingView. showAd later promotes pending to loaded
 * once 30 seconds have passed since shownTime, then attaches adView to the container. Both entry
 * points run checkExpiry first, which drops everything when the loaded ad or the outstanding
 * request is too old. Subclasses supply only the request list and a name.
 */
package app.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.ads.ADRequestList
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import mediation.BannerAd
import settings.AdConfig

/**
 * 我的广告的父类，负责加载和展示各种 AdMob 或 DFP 广告
 *
 */
abstract class BannerAdManager {

    /**
     * The ad promoted for display, with adView as its view; only showAd replaces them.
     */
    var loadedAd: BannerAd? = null
    var adView: View? = null

    /**
     * The ad being loaded, or loaded but not yet shown; pendingView stays null until the handler's
     * onAdLoaded supplies a view.
     */
    var pendingAd: BannerAd? = null
    var pendingView: View? = null

    /**
     * lastRequestTime is set after each load starts and throttles requests; the event handler sets
     * loadedTime on load. Zero in either means unset, so checkExpiry skips that check.
     */
    var lastRequestTime = 0L
    var loadedTime = 0L

    /**
     * Time of the last promotion or first show; the 30-second rule in showAd measures from it.
     */
    var shownTime = 0L
    var shown = false

    var listener: BannerAdListener? = null

    /**
     * 检查是否需要刷新广告
     */
    fun checkExpiry(activity: Activity) {
        // Only one expiry is handled per call: if the loaded ad is stale, the request age is not
        // checked. Either case resets its own time to zero and clears both slots; otherwise the
        // method returns without changes.
        if (loadedTime > 0 && System.currentTimeMillis() - loadedTime > AdConfig.Timing.adExpiry()) {
            loadedTime = 0
        } else if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime > AdConfig.Timing.requestExpiry()) {
            lastRequestTime = 0
        } else {
            return
        }
        destroyAds(activity)
    }

    fun destroyAds(activity: Activity) {
        // 清理之前老的广告
        if (loadedAd != null) {
            loadedAd?.currentAdapter?.destroy(activity)
            loadedAd?.apply {
                val other = nextAdapter
                // The next adapter is destroyed only when it is a different object from the
                // current one, so a shared adapter is not destroyed twice.
                if (other != null && currentAdapter != other) {
                    other.destroy(activity)
                }
                requestList = null
                hostActivity = null
                loadedAd = null
            }
        }
        if (pendingAd != null) {
            pendingAd?.apply {
                val current = currentAdapter
                current?.destroy(activity)
                val other = nextAdapter
                if (other != null && current != other) {
                    other.destroy(activity)
                }
                requestList = null
                hostActivity = null
                pendingAd = null
            }
        }
        adView = null
        pendingView = null
    }

    /**
     * Synchronized so two callers cannot both pass the 30-second check before lastRequestTime is
     * updated and start two loads.
     */
    @Synchronized
    fun loadAd(activity: FragmentActivity?) {
        if (activity == null) {
            return
        }
        val metrics = activity.resources.displayMetrics
        // Screens 480 pixels wide or narrower get no banner; showAd applies the same check.
        if (metrics.widthPixels <= 480) {
            return
        }
        if (MyIabHelper.isAdsRemoved()) {
            return
        }
        checkExpiry(activity)
        // A loaded view that is still waiting blocks new requests, so at most one ad waits at a
        // time.
        if (pendingView != null) {
            return
        }
        val currentTime = System.currentTimeMillis()

        // 两次请求之间至少间隔三十秒
        if (currentTime - lastRequestTime < 30000) {
            return
        }
        val requests = ADRequestList(BannerAdEventHandler(this))
        pendingAd = BannerAd()
        pendingAd?.load(activity, addRequests(activity, requests), AdConfig.Timing.loadOptions())
        lastRequestTime = System.currentTimeMillis()
    }


    /**
     * 将广告加载到 View 中
     * @param activity
     * @param adContainer
     * @return
     */
    fun showAd(activity: Activity?, adContainer: ViewGroup) {
        if (activity == null) {
            return
        }
        val metrics = activity.resources.displayMetrics
        if (metrics.widthPixels <= 480) {
            return
        }
        if (MyIabHelper.isAdsRemoved()) {
            return
        }
        checkExpiry(activity)
        try {
            val currentTime = System.currentTimeMillis()
            // 如果等待显示时间超过三十秒，自动将其真正刷新上去，再显示刷新上去的广告
            if (currentTime - shownTime > 30000) {
                // Example: shownTime 10 000 and now 45 000 gives 35 000 > 30 000, so a waiting
                // pendingView replaces the current ad and shownTime is reset; with no pendingView,
                // the current adView is shown again.
                pendingView?.apply {
                    loadedAd?.let { old ->
                        old.currentAdapter?.destroy(activity)
                        val other = old.nextAdapter
                        if (other != null && old.currentAdapter != other) {
                            other.destroy(activity)
                        }
                        old.requestList = null
                        old.hostActivity = null
                    }
                    loadedAd = pendingAd
                    pendingAd = null
                    adView = this
                    pendingView = null
                    shownTime = System.currentTimeMillis()
                }
            }

            if (adView == null) {
                return
            }

            // The first show sets shownTime so the next swap waits a full 30 seconds; later calls
            // keep the earlier value.
            if (!shown) {
                shownTime = System.currentTimeMillis()
            }
            shown = true

            adContainer.removeAllViews()

            // A view can have only one parent, and addView throws if it already has one, so the
            // view is detached from its previous container first.
            if (adView?.parent != null) {
                (adView!!.parent as ViewGroup).removeAllViews()
            }

            adContainer.visibility = View.VISIBLE
            adContainer.addView(adView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Subclasses add their requests to the given list and return it; loadAd passes the result to
     * BannerAd.load.
     */
    abstract fun addRequests(activity: Activity, requests: ADRequestList): ADRequestList

    abstract fun getAdName(): String

    /**
     * 广告的监听接口
     */
    interface BannerAdListener {
        fun onAdShown()
    }
}
