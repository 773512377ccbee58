/*
 * Handles the result of loading an app-open ad. On success it stores the ad in the shared
 * AuthCallbackHandler, attaches an AppOpenInteractionHandler bound to that same slot, and notifies
 * the callback. On error it passes the code and message to a TaskRunnable that runs on the
 * activity's UI thread.
 */
package ads.pangle

import android.app.Activity
import android.content.Context

import admodel.AdEvent

import app.task.TaskRunnable

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener

import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder

/**
 * 应用开屏广告 加载回调
 */
class AppOpenLoadHandler(
    private val appOpenSlot: AuthCallbackHandler,
    private val context: Context,
    private val activity: Activity,
) : PAGAppOpenAdLoadListener {

    override fun onAdLoaded(appOpenAd: PAGAppOpenAd) {
        appOpenSlot.appOpenAd = appOpenAd
        appOpenAd.setAdInteractionListener(AppOpenInteractionHandler(context, appOpenSlot))
        ViewFinder.logToCrashlytics("${appOpenSlot.tag}:onAdLoaded")
        // App-open ads pass no view, so the callback receives null where native ads pass their
        // built view.
        appOpenSlot.callback?.onAdLoaded(context, null, AdEvent("PG", "O", appOpenSlot.slotId))
    }

    override fun onError(code: Int, message: String) {
        val task = TaskRunnable(appOpenSlot, context, code, message, 3)
        activity.runOnUiThread(task)
    }
}
