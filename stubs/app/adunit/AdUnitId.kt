/* Stand-in for the ad-mediation library's placement-id wrapper (not served). */
package app.adunit

class AdUnitId(id: String?) : adunit.AdUnitId(id)
