/* Stand-in for the ad-mediation library's ad-key wrapper (not served). */
package adkeys

import adunit.AdUnitId

open class AdKey(id: String?) : AdUnitId(id)
