/* Stand-in for the ad-mediation library's AdMob unit-id wrapper (AdMob is not served). */
package app.admob

import adunit.AdUnitId

class AdmobAdUnit(id: String?) : AdUnitId(id)
