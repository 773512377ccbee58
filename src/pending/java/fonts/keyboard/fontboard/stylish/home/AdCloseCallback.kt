package fonts.keyboard.fontboard.stylish.home

import P5.BannerAdManager
import P5.BottomBannerAdManager

class AdCloseCallback(private val activity: MainActivity) : BannerAdManager.BannerAdListener {

    override fun onAdDismissed() {
        try {
            if (BottomBannerAdManager.instance == null) {
                BottomBannerAdManager.instance = BottomBannerAdManager()
            }
            val bottomBannerAdManager: BannerAdManager? = BottomBannerAdManager.instance
            bottomBannerAdManager!!.showAd(activity, activity.adContainer)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
