/*
 * Stand-in for the ad-mediation library's adapter names (not served): the type of each AdItem.
 * The stand-in ads in mediation/ load every type the same way.
 */
package ads

object AdType {
    const val BANNER = "banner"
    const val NATIVE = "native"
    const val NATIVE_BANNER = "native_banner"
    const val INTERSTITIAL = "interstitial"
    const val OPEN = "open"
    const val VIDEO = "video"
}
