/* Stand-in for the ad-mediation library's unit-id wrappers used by the app's ad managers (not served). */
package adunits

import adunit.AdUnitId
import adunit.NativeAdUnitId
import adunit.NativeCoverSize

class AdUnit(id: String?) : AdUnitId(id)
class BannerUnit(id: String?) : AdUnitId(id)
class NativeUnit(id: String?) : NativeAdUnitId(id)

/** Cover width of a native card. */
class ViewScale(width: Float) : NativeCoverSize(width)
