/*
 * Stand-in for the ad-mediation library's adapter names of one network (not served): the type of
 * each AdItem. The stand-in ads in mediation/ load every type the same way.
 */
package extraads

import ads.AdType

object ExtraAdapters {
    const val BANNER = AdType.BANNER
    const val NATIVE = AdType.NATIVE
    const val INTERSTITIAL = AdType.INTERSTITIAL
}
