/*
 * Handles full-screen ad events for a WidgetPreviewDialog. A load or impression notifies the
 * dialog's callback, and an impression also shows the shared full ad when the host is a resumed
 * LoadableActivity. Closing the ad rechecks the purchase state. When the full ad fails, it either
 * shows an error or falls back to the shared native card ad, whose nested listener reports back
 * through WidgetPreviewDialog.onUnlockResult. Both managers are process-wide singletons that are
 * created lazily, so each branch creates one before dereferencing it with !!.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import app.ads.AdListLoader
import app.ads.FullAdManager
import app.ads.NativeAdManager
import app.ads.NativeCardAdManager
import androidx.room.util.f_2
import app.base.LoadableActivity
import flags.FeatureFlags

class WidgetPreviewAdListener(private val dialog: WidgetPreviewDialog) :
    FullAdManager.FullAdListener {

    override fun onAdLoaded() {
        dialog.notifyCallback()
    }

    override fun onAdFailed() {
        // Both checks must pass for the error path; if either fails, the native card ad is tried
        // instead.
        if (f_2.L(dialog.context) && FeatureFlags.isEnabled(dialog.context, "both_ad_fail")) {
            dialog.showError()
            dialog.notifyCallback()
            if (AdListLoader.instance == null) {
                AdListLoader.instance = AdListLoader()
            }
            val fullAd: FullAdManager = AdListLoader.instance!!
            fullAd.releaseAd(dialog.requireContext())
        } else {
            // Fall back to the native card ad
            if (NativeCardAdManager.previewInstance == null) {
                NativeCardAdManager.previewInstance = NativeCardAdManager(0)
            }
            val nativeAd: NativeAdManager = NativeCardAdManager.previewInstance!!
            // The listener is attached before loadAd, so the load result already reaches this
            // dialog.
            nativeAd.listener = WidgetPreviewInterstitialListener(dialog)
            if (NativeCardAdManager.previewInstance == null) {
                NativeCardAdManager.previewInstance = NativeCardAdManager(0)
            }
            // This reads the same singleton that was just given the listener, so the load reports
            // to WidgetPreviewInterstitialListener.
            val loadingAd: NativeAdManager = NativeCardAdManager.previewInstance!!
            loadingAd.loadAd(dialog.activity)
            if (AdListLoader.instance == null) {
                AdListLoader.instance = AdListLoader()
            }
            val fullAd: FullAdManager = AdListLoader.instance!!
            fullAd.releaseAd(dialog.requireContext())
        }
    }

    override fun onAdImpression() {
        dialog.notifyCallback()
        // The full ad is shown only when the activity exists, is a LoadableActivity and is
        // resumed; otherwise the impression only notifies the callback.
        dialog.activity?.takeIf { it is LoadableActivity && it.isResumed }?.let {
            if (AdListLoader.instance == null) {
                AdListLoader.instance = AdListLoader()
            }
            val fullAd: FullAdManager = AdListLoader.instance!!
            fullAd.showAd(it)
        }
    }

    override fun onAdClose() {
        dialog.checkPurchaseState()
    }

    /**
     * Forwards native card ad results to the dialog: a load passes true, while a failure or
     * close passes false and resets the shared manager's shown flag.
     */
    class WidgetPreviewInterstitialListener(private val dialog: WidgetPreviewDialog) :
        NativeAdManager.NativeAdListener {

        override fun onAdLoaded() {
            WidgetPreviewDialog.onUnlockResult(dialog, true)
        }

        override fun onAdFailed() {
            WidgetPreviewDialog.onUnlockResult(dialog, false)
            if (NativeCardAdManager.previewInstance == null) {
                NativeCardAdManager.previewInstance = NativeCardAdManager(0)
            }
            val nativeAd: NativeAdManager = NativeCardAdManager.previewInstance!!
            nativeAd.shown = false
        }

        override fun onAdClosed() {
            WidgetPreviewDialog.onUnlockResult(dialog, false)
            if (NativeCardAdManager.previewInstance == null) {
                NativeCardAdManager.previewInstance = NativeCardAdManager(0)
            }
            val nativeAd: NativeAdManager = NativeCardAdManager.previewInstance!!
            nativeAd.shown = false
        }

    }

}
