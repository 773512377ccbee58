package fonts.keyboard.fontboard.stylish.preview

import app.ads.BannerAdManager

/**
 * Listener that shows the preview ad when notified.
 */
class PreviewTimerCallback(
    @JvmField val preview: PreviewDialogFragment
) : BannerAdManager.BannerAdListener {

    override fun onAdShown() {
        preview.showPreviewAd()
    }
}
