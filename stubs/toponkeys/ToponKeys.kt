/* Stand-in for the ad-mediation library's TopOn keys (not served): unit-id holders of adunit/. */
package toponkeys

typealias ToponAdKey = adunit.AdUnitId
typealias ToponNativeKey = adunit.NativeAdUnitId
