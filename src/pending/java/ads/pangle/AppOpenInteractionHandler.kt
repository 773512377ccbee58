/*
 * Forwards the app-open ad's click, show and dismiss events to the callback held by the shared
 * AuthCallbackHandler. Each event is first logged with the slot's tag, and the callback may be
 * null, in which case only the log line is written.
 */
package ads.pangle

import android.content.Context

import admodel.AdEvent

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener

import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder

//应用开屏交互回调
class AppOpenInteractionHandler(
    private val context: Context,
    private val appOpenSlot: AuthCallbackHandler,
) : PAGAppOpenAdInteractionListener {

    override fun onAdClicked() {
        ViewFinder.logToCrashlytics("${appOpenSlot.tag}:onAdClicked")
        // Clicks carry the same PG/O labels and slot id that the load handler sends on load.
        appOpenSlot.callback?.onAdClicked(context, AdEvent("PG", "O", appOpenSlot.slotId))
    }

    override fun onAdDismissed() {
        ViewFinder.logToCrashlytics("${appOpenSlot.tag}:onAdDismissed")
        appOpenSlot.callback?.onAdClosed(context)
    }

    override fun onAdShowed() {
        ViewFinder.logToCrashlytics("${appOpenSlot.tag}:onAdShowed")
        appOpenSlot.callback?.onAdShowed(context)
    }
}
