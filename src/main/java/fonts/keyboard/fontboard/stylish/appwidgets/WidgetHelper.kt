/*
 * Defines the contract for drawing a widget into its views, and the size value that drawing uses.
 * WidgetBitmapRenderer builds a Dimension from a WidgetSize at scale 1. It asks the renderer to
 * draw with no extra data and the current date, then reads the background bitmap back from the
 * renderer's cache.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import app.provider.WidgetRenderer
import app.widget.dto.WidgetExtraData
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import java.util.Date

interface WidgetHelper {

    val context:Context

    fun drawWidget(
        dim: WidgetDimensions,
        extraData: WidgetExtraData?,
        date: Date,
    )

    object WidgetBitmapRenderer {
        fun renderToBitmap(renderer: WidgetRenderer, widgetSize: WidgetSize): Bitmap {
            val date = Date()
            val dim = WidgetDimensions(widgetSize.width, widgetSize.height)
            dim.scale = 1f
            // The value drawWidget returns is discarded. The returned bitmap comes only from the
            // cache entry keyed by the background view id, so the result depends on the draw
            // having stored that entry.
            return renderer.drawWidget(dim, null, date).let {
                renderer.bitmapCache.get(R.id.iv_widget_bg)
            }
        }
    }

    class WidgetDimensions(
        val width: Int,
        val height: Int,
    ) {
        /**
         * A multiplier on the display density. It is left out of equals and hashCode, so two
         * dimensions that differ only in scale compare equal.
         */
        var scale: Float = 1f

        @Suppress("DEPRECATION")
        fun getRenderSize(context: Context): Point {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                wm.currentWindowMetrics.bounds.let { Point(it.width(), it.height()) }
            } else {
                Point().let { wm.defaultDisplay.getRealSize(it); it }
            }
        }

        fun getDensity(context: Context): Float {
            // The render size is queried but does not affect the result.
            getRenderSize(context)
            // Example: a display density of 2.75 with scale 1 gives 2.75; with scale 0.5 it gives
            // 1.375.
            return context.resources.displayMetrics.density * scale
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WidgetDimensions) return false

            if (width != other.width) return false
            if (height != other.height) return false

            return true
        }

        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            return result
        }

        override fun toString(): String {
            return "Dimension(width=$width, height=$height)"
        }

        // The renderers ask for getDensity under these names.
        fun scaleFactor(context: Context) = getDensity(context)
        fun scale(context: Context) = getDensity(context)

        companion object {
            fun scaleFactor(dim: WidgetDimensions, context: Context) = dim.getDensity(context)
            fun scale(dim: WidgetDimensions, context: Context) = dim.getDensity(context)
            fun computeScale(dim: WidgetDimensions, context: Context) = dim.getDensity(context)
            fun scaleFor(dim: WidgetDimensions, context: Context) = dim.getDensity(context)
        }
    }

}
