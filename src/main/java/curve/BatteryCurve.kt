/*
 * Linear step used by the widget renderers' density factor: starting at [start] with value
 * [base], the value falls by [slope] for each unit that [x] lies above [start].
 */
package curve

object BatteryCurve {
    @JvmStatic
    fun interpolate(start: Float, x: Float, slope: Float, base: Float): Float = base - (x - start) * slope
}
