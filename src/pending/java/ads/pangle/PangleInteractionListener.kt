/*
 * Forwards Pangle interaction events for a PangleNativeCard: each event is logged with the card's
 * tag; a click is passed to the card's listener as an AdEvent carrying the slot id; a show is
 * passed through onShow; and a dismissal is only logged.
 */
package ads.pangle

import android.content.Context
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import model.AdEvent

// ============================================================================
// PangleInteractionListener — Pangle ad interaction (impression/click) callback
// ============================================================================
class PangleInteractionListener(
    val context: Context,
    val card: PangleNativeCard
) : PAGNativeAdInteractionListener {

    override fun onAdClicked() {
        ViewFinder.instance
        ViewFinder.logToCrashlytics("${card.tag}:onAdClicked")
        // The listener is read when the event fires, so after release() has cleared it the click
        // is still logged but is not forwarded.
        card.listener?.onClick(context, AdEvent("PG", "NC", card.slotId))
    }

    override fun onAdDismissed() {
        ViewFinder.instance
        ViewFinder.logToCrashlytics("${card.tag}:onAdDismissed")
    }

    override fun onAdShowed() {
        ViewFinder.instance
        ViewFinder.logToCrashlytics("${card.tag}:onAdShowed")
        card.listener?.onShow(context)
    }
}
