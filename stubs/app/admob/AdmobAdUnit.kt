/* Stand-in for the ad-mediation library's AdMob unit-id wrapper (AdMob is not served). */
package app.admob

import adkeys.AdKey

class AdmobAdUnit(id: String?) : AdKey(id)
