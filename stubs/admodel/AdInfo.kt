/* Stand-in for the ad-mediation library's ad description (not served): the source's name only. */
package admodel

class AdInfo(@JvmField val source: String) {
    override fun toString() = source
}
