/* Stand-in for the ad-mediation library's native-ad unit-id wrapper (not served). */
package app.adnative

import adunit.NativeAdUnitId

class NativeAdSource(id: String?) : NativeAdUnitId(id)
