package fonts.keyboard.fontboard.stylish.home

import app.ads.BannerAdManager
import app.ads.BottomBannerAdManager

class AdCloseCallback(private val activity: MainActivity) : BannerAdManager.BannerAdListener {

    override fun onAdShown() {
        try {
            if (BottomBannerAdManager.instance == null) {
                BottomBannerAdManager.instance = BottomBannerAdManager()
            }
            val bottomBannerAdManager: BannerAdManager? = BottomBannerAdManager.instance
            bottomBannerAdManager!!.showAd(activity, activity.adLayout)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
