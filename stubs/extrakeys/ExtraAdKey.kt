/* Stand-in for the ad-mediation library's extra-network key (not served): a native unit-id holder of adunit/. */
package extrakeys

typealias ExtraAdKey = adunit.NativeAdUnitId
