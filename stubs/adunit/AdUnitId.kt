/*
 * Stand-in for the ad-mediation library's ad-unit id holders (not served). The app wraps each
 * placement's unit id in one of these before its request builders turn it into AdItems.
 */
package adunit

open class AdUnitId(@JvmField val id: Any?) {
    val key: Any? get() = id
    override fun toString() = id.toString()
}

open class NativeAdUnitId(id: Any?) : AdUnitId(id)

/** Width of a native ad's cover image, in pixels; 0 leaves it to the layout. */
open class NativeCoverSize(@JvmField val width: Float)
