/*
 * Handles full-screen ad events for one PreviewDialogFragment. Load and impression dismiss the
 * preview, and close finishes its ad setup. A failure either starts a fallback load on the shared
 * NativeCardAdManager or shows an error. The nested listener reports the fallback outcome through
 * PreviewDialogFragment.onAdWatched and resets the manager's shown flag.
 * NativeCardAdManager.instance and AdListLoader.instance are created by whichever callback needs
 * them first.
 */
package fonts.keyboard.fontboard.stylish.preview

import app.ads.AdListLoader
import app.ads.FullAdManager
import app.ads.NativeAdManager
import app.ads.NativeCardAdManager
import app.base.LoadableActivity
import androidx.room.util.f_2
import flags.FeatureFlags

/**
 * Ad callback handler for preview dialog ads.
 */
class PreviewAdCallback(
    @JvmField val preview: PreviewDialogFragment
) : FullAdManager.FullAdListener {

    override fun onAdLoaded() {
        preview.notifyDismiss()
    }

    override fun onAdFailed() {
        // The fallback runs unless f_2.L(context) is true and the both_ad_fail flag is also
        // enabled. Only that combination reaches the error toast below.
        if (!f_2.L(preview.context) ||
            !FeatureFlags.isEnabled(preview.context, "both_ad_fail")
        ) {
            // Try the fallback ad
            if (NativeCardAdManager.instance == null) {
                NativeCardAdManager.instance = NativeCardAdManager(0)
            }
            // The listener is attached before loadAd, so the fallback's results come back to this
            // preview.
            NativeCardAdManager.instance!!.listener = InterstitialListener(preview)
            if (NativeCardAdManager.instance == null) {
                NativeCardAdManager.instance = NativeCardAdManager(0)
            }
            NativeCardAdManager.instance!!.loadAd(preview.activity)
            if (AdListLoader.instance == null) {
                AdListLoader.instance = AdListLoader()
            }
            // Without a context, releaseAd is skipped on both paths.
            preview.context?.let { AdListLoader.instance!!.releaseAd(it) }
            return
        }

        // Both ads fail mode — proceed to setup
        preview.showErrorToast()
        preview.notifyDismiss()
        if (AdListLoader.instance == null) {
            AdListLoader.instance = AdListLoader()
        }
        preview.context?.let { AdListLoader.instance!!.releaseAd(it) }
    }

    override fun onAdImpression() {
        preview.notifyDismiss()

        val activity = preview.activity
        if (activity is LoadableActivity) {
            // The next ad is shown only from a resumed LoadableActivity, and the dismiss above
            // happens in every case.
            if (!activity.isActivityResumed) return

            if (AdListLoader.instance == null) {
                AdListLoader.instance = AdListLoader()
            }
            AdListLoader.instance!!.showAd(activity)
        }
    }

    override fun onAdClose() {
        preview.finishAdSetup()
    }

    /**
     * Listener for the fallback ad.
     */
    class InterstitialListener(
        @JvmField val preview: PreviewDialogFragment
    ) : NativeAdManager.NativeAdListener {

        override fun onAdLoaded() {
            PreviewDialogFragment.onAdWatched(preview, true)
        }

        override fun onAdClosed() {
            PreviewDialogFragment.onAdWatched(preview, false)
            if (NativeCardAdManager.instance == null) {
                NativeCardAdManager.instance = NativeCardAdManager(0)
            }
            // A close or a failure reports false and clears shown. Only a load reports true.
            NativeCardAdManager.instance!!.shown = false
        }

        override fun onAdFailed() {
            PreviewDialogFragment.onAdWatched(preview, false)
            if (NativeCardAdManager.instance == null) {
                NativeCardAdManager.instance = NativeCardAdManager(0)
            }
            NativeCardAdManager.instance!!.shown = false
        }
    }
}
