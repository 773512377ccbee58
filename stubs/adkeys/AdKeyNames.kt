/*
 * Stand-in for the ad-mediation library's key wrappers (not served), other names of the
 * ad-mediation stand-in's unit-id holders in adunit/: a native unit, a single banner unit, and the
 * cover size that goes with a native card's layout.
 */
package adkeys

typealias NativeAdKey = adunit.NativeAdUnitId
typealias SingleAdKey = adunit.AdUnitId
typealias AdViewOptions = adunit.NativeCoverSize
