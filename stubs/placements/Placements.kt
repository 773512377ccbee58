/* Stand-in for the ad-mediation library's placement-id wrappers (not served). */
package placements

import adunit.AdUnitId
import adunit.NativeAdUnitId

class BannerPlacement(id: String?) : AdUnitId(id)
class NativePlacement(id: String?) : NativeAdUnitId(id)
