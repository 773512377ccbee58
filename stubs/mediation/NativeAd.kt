/* Stand-in for the ad-mediation library's native ad (not served): a 250 dp placeholder marked "Ad". */
package mediation

class NativeAd : BannerAd() {
    override fun heightDp() = 250
}
