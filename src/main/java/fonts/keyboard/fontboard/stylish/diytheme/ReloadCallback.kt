/*
 * Calls activity.reload() each time the banner listener reports that an ad was shown.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import app.ads.BannerAdManager

class ReloadCallback(private val activity: CustomActivity) : BannerAdManager.BannerAdListener {
    override fun onAdShown() {
        activity.reload()
    }
}
