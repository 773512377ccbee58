/*
 * Stand-in for the ad-mediation library's request item (not served): which adapter (type), the
 * order key it came from, and its config.
 */
package aditem

class AdItem(@JvmField val type: String, @JvmField val key: String, @JvmField val config: Any?) {
    override fun toString() = "$type:$key"
}
