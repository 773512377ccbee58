/* Stand-in for the ad-mediation library's ad-key wrapper (not served). */
package adkeys

import adunit.AdUnitId

class AdKey(id: String?) : AdUnitId(id)
