/*
 * Renders a battery widget in three sizes as one bitmap each, then hands that bitmap to a
 * RemoteViews layout. Each builder's draw allocates an ARGB_8888 bitmap sized by the dimensions
 * times a scale and clips it to a rounded rectangle. Only when the status is BatteryData does it
 * paint a background drawable, a label, a right-aligned percentage and a row of strawberry icons
 * whose count grows with the level. The result always goes into the builder's SparseArray under
 * R.id.iv_widget_bg, left blank when there is no battery data. createRemoteViews calls update
 * first and then reads that slot, so the view shows whatever bitmap draw stored there last.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.builder.battery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.SparseArray
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetBuilder
import fonts.keyboard.fontboard.stylish.appwidgets.dto.BatteryStatus
import fonts.keyboard.fontboard.stylish.appwidgets.dto.WidgetData
import fonts.keyboard.fontboard.stylish.appwidgets.ui.RemoteViewsBuilder
import java.util.Date
import widgetinfo.AppWidgetInfo

interface Battery2WidgetBuilder : WidgetBuilder, RemoteViewsBuilder {

    /**
     * Large layout: the label and percentage share one baseline in a band from 20 to 309 scaled
     * units across, with up to five strawberries below them.
     */
    class LargeBuilder(private val context: Context) : Battery2WidgetBuilder {

        /**
         * Per-builder cache of rendered bitmaps keyed by view id; the lazy wrapper creates the
         * SparseArray on first access, and each draw overwrites the single R.id.iv_widget_bg
         * entry, so only the latest bitmap is kept.
         */
        private val bitmapArray = lazy { SparseArray<Bitmap>() }

        override fun draw(dimensions: WidgetBuilder.Dimensions, batteryStatus: BatteryStatus?, date: Date?) {
            val scale = dimensions.scale(context)
            // All layout numbers below are unscaled units multiplied by scale; the bitmap size is
            // truncated toward zero by toInt, so a width of 329 at scale 2.75 gives 904 pixels
            // rather than 904.75.
            val outputBitmap = Bitmap.createBitmap((dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(outputBitmap)

            val textPaint = TextPaint()
            val shapePath = Path()
            val shapeRectF = RectF(0f, 0f, outputBitmap.width.toFloat(), outputBitmap.height.toFloat())
            shapePath.addRoundRect(shapeRectF, 20f * scale, 20f * scale, Path.Direction.CW)
            // Corner radius is 20 scaled units; the clip stays on the canvas, so anything drawn
            // later outside the rounded shape, including the corners of the background image,
            // stays transparent.
            canvas.clipPath(shapePath)

            if (batteryStatus is BatteryStatus.BatteryData) {
                val bitmapSparseArray = bitmapArray.value
                val displayImg = ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery2_l_bg, context.theme)
                displayImg?.setBounds(0, 0, outputBitmap.width, outputBitmap.height)
                displayImg?.draw(canvas)


                // The level is printed as-is with a percent sign, so 57 becomes "57%"; no clamping
                // happens here.
                val percentageText = "${batteryStatus.level}%"
                val percentRect = RectF(20f * scale, 242f * scale, 309f * scale, 324f * scale)

                //draw label and percentageText
                val color = ResourcesCompat.getColor(context.resources, R.color.color_e55064, context.theme)
                textPaint.reset()
                textPaint.textSize = 15f * scale
                textPaint.color = color
                textPaint.style = Paint.Style.FILL
                textPaint.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)

                val initialX = percentRect.left + 16 * scale
                // fontMetrics.ascent is negative, so subtracting it moves the baseline down by the
                // ascent and puts the top of the text 13 scaled units below the band's top; with
                // scale 2 and ascent -28, y is 484 + 26 + 28 = 538.
                val y = percentRect.top + 13 * scale - textPaint.fontMetrics.ascent
                context.getText(R.string.percentage).let {
                    canvas.drawText(
                        it,
                        0,
                        it.length,
                        initialX,
                        y,
                        textPaint
                    )
                }

                percentageText.let {
                    // Right-aligns the percentage: its measured width is subtracted from a point
                    // 26 scaled units inside the band's right edge, so longer strings such as
                    // "100%" start further left but end at the same x.
                    val x = percentRect.right - 26 * scale - textPaint.measureText(it, 0, it.length)
                    canvas.drawText(
                        it,
                        0,
                        it.length,
                        x,
                        y,
                        textPaint
                    )
                }

                //draw strawberries, one per started 20%
                val imageDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery2_l_strawberry, context.theme)
                    ?: return bitmapSparseArray.put(R.id.iv_widget_bg, outputBitmap)
                // Reached only when the strawberry drawable resolved; on null, the elvis branch
                // above stores the bitmap with background and text and returns early, with put
                // returning Unit to match draw.
                imageDrawable.let {
                    // h is the icon's height-to-width ratio, so each icon is l wide and s = l * h
                    // tall, keeping its aspect; an icon of 40 by 44 gives h = 1.1 and s = 41.8 *
                    // scale.
                    val h = it.intrinsicHeight.toFloat() / it.intrinsicWidth
                    val l = 38 * scale
                    val s = l * h
                    // Integer ceiling of level / 20: level 0 draws none, 1 through 20 draw one, 21
                    // draws two and 100 draws five; a level above 100 would draw more.
                    val count = (batteryStatus.level + 19) / 20
                    val space = 15 * scale
                    var x = percentRect.left + 16 * scale
                    // y is declared var but never changes, so every icon shares the same top.
                    var y = percentRect.top + 31.5f * scale

                    // Icons advance by width plus gap along one row; five of them span 5*38 + 4*15
                    // = 250 scaled units from x = 36, ending at 286, inside the band's right edge
                    // at 309.
                    for (i in 0 until count) {
                        val left = x.toInt()
                        val top = y.toInt()
                        val right = (x + l).toInt()
                        val bottom = (y + s).toInt()
                        imageDrawable.setBounds(left, top, right, bottom)
                        imageDrawable.draw(canvas)
                        x += l + space
                    }
                }
                // Stores the finished bitmap for createRemoteViews to pick up; the else branch
                // stores the bitmap fully transparent, so the slot is filled on every call.
                bitmapSparseArray.put(R.id.iv_widget_bg, outputBitmap)
            } else {
                bitmapArray.value.put(R.id.iv_widget_bg, outputBitmap)
            }
        }

        /**
         * Calls update with the widget's size and battery status, leaving the other arguments null
         * or false, then builds the large layout and binds the cached bitmap; if no bitmap was
         * ever stored, SparseArray get yields null.
         */
        override suspend fun createRemoteViews(widgetData: WidgetData, appWidget: AppWidgetInfo): RemoteViews {
            update(
                appWidget.size,
                appWidget,
                widgetData.batteryStatus,
                null,
                false,
                null,
            )
            return RemoteViews(context.packageName, R.layout.layout_appwidget_battery2_l).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmapArray.value[R.id.iv_widget_bg])
            }
        }
    }

    /**
     * Medium layout: the same steps as the large one, with a smaller text size, a band from 158 to
     * 316 scaled units across and at most four strawberries.
     */
    class MediumBuilder(private val context: Context) : Battery2WidgetBuilder {

        private val bitmapArray = lazy { SparseArray<Bitmap>() }

        override fun draw(dimensions: WidgetBuilder.Dimensions, batteryStatus: BatteryStatus?, date: Date?) {
            val scale = dimensions.scale(context)
            val outputBitmap = Bitmap.createBitmap((dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(outputBitmap)

            val textPaint = TextPaint()
            val shapePath = Path()
            val shapeRectF = RectF(0f, 0f, outputBitmap.width.toFloat(), outputBitmap.height.toFloat())
            shapePath.addRoundRect(shapeRectF, 20f * scale, 20f * scale, Path.Direction.CW)
            canvas.clipPath(shapePath)

            if (batteryStatus is BatteryStatus.BatteryData) {
                val bitmapSparseArray = bitmapArray.value
                val displayImg = ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery2_m_bg, context.theme)
                displayImg?.setBounds(0, 0, outputBitmap.width, outputBitmap.height)
                displayImg?.draw(canvas)


                val percentageText = "${batteryStatus.level}%"
                val percentRect = RectF(158f * scale, 75f * scale, 316f * scale, 141f * scale)

                //draw label and percentageText
                val color = ResourcesCompat.getColor(context.resources, R.color.color_e55064, context.theme)
                textPaint.reset()
                textPaint.textSize = 12f * scale
                textPaint.color = color
                textPaint.style = Paint.Style.FILL
                textPaint.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)

                val initialX = percentRect.left + 16 * scale
                // The baseline sits so the text top is 10.73 scaled units below the band top at
                // 75; the ascent term works as in the large layout.
                val y = percentRect.top + 10.73f * scale - textPaint.fontMetrics.ascent
                context.getText(R.string.percentage).let {
                    canvas.drawText(
                        it, 0, it.length, initialX, y, textPaint,
                    )
                }

                percentageText.let {
                    // The percentage ends 12 scaled units inside the band's right edge at 316,
                    // right-aligned by its measured width.
                    val x = percentRect.right - 12 * scale - textPaint.measureText(it, 0, it.length)
                    canvas.drawText(
                        it, 0, it.length, x, y, textPaint,
                    )
                }

                //draw strawberries, one per started 25%
                val imageDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery2_l_strawberry, context.theme)
                    ?: return bitmapSparseArray.put(R.id.iv_widget_bg, outputBitmap)
                imageDrawable.let {
                    val h = it.intrinsicHeight.toFloat() / it.intrinsicWidth
                    val l = 28 * scale
                    val s = l * h
                    // Ceiling of level / 25: levels 1 to 25 draw one, 26 draws two and 100 draws
                    // four.
                    val count = (batteryStatus.level + 24) / 25
                    var x = percentRect.left + 13 * scale
                    val y = percentRect.top + 27 * scale
                    val space = 7 * scale

                    // Four icons span 4*28 + 3*7 = 133 scaled units from x = 171, ending at 304,
                    // short of 316.
                    for (i in 0 until count) {
                        val left = x.toInt()
                        val top = y.toInt()
                        val right = (x + l).toInt()
                        val bottom = (y + s).toInt()
                        imageDrawable.setBounds(left, top, right, bottom)
                        imageDrawable.draw(canvas)
                        x += l + space
                    }
                }
                bitmapSparseArray.put(R.id.iv_widget_bg, outputBitmap)
            } else {
                bitmapArray.value.put(R.id.iv_widget_bg, outputBitmap)
            }
        }

        override suspend fun createRemoteViews(widgetData: WidgetData, appWidget: AppWidgetInfo): RemoteViews {
            update(
                appWidget.size,
                appWidget,
                widgetData.batteryStatus,
                null,
                false,
                null,
            )
            // Same flow as the large builder, bound to the medium layout.
            return RemoteViews(context.packageName, R.layout.layout_appwidget_battery2_m).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmapArray.value[R.id.iv_widget_bg])
            }
        }
    }

    /**
     * Small layout: a narrow band from 12 to 141 scaled units with up to four 24-unit
     * strawberries.
     */
    class SmallBuilder(private val context: Context) : Battery2WidgetBuilder {

        private val bitmapArray = lazy { SparseArray<Bitmap>() }

        override fun draw(dimensions: WidgetBuilder.Dimensions, batteryStatus: BatteryStatus?, date: Date?) {
            val scale = dimensions.scale(context)
            val outputBitmap = Bitmap.createBitmap((dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(outputBitmap)

            val textPaint = TextPaint()
            val shapePath = Path()
            val shapeRectF = RectF(0f, 0f, outputBitmap.width.toFloat(), outputBitmap.height.toFloat())
            shapePath.addRoundRect(shapeRectF, 20f * scale, 20f * scale, Path.Direction.CW)
            canvas.clipPath(shapePath)

            if (batteryStatus is BatteryStatus.BatteryData) {
                val bitmapSparseArray = bitmapArray.value
                val displayImg = ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery2_s_bg, context.theme)
                displayImg?.setBounds(0, 0, outputBitmap.width, outputBitmap.height)
                displayImg?.draw(canvas)


                val percentageText = "${batteryStatus.level}%"
                val percentRect = RectF(12f * scale, 69f * scale, 141f * scale, 141f * scale)

                //draw label and percentageText
                val color = ResourcesCompat.getColor(context.resources, R.color.color_e55064, context.theme)
                textPaint.reset()
                textPaint.textSize = 12f * scale
                textPaint.color = color
                textPaint.style = Paint.Style.FILL
                textPaint.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)

                // The left margin is truncated to whole pixels before it is added, so at scale 2.5
                // it is 22 rather than 22.5, unlike the float margins of the other sizes.
                val initialX = percentRect.left + (9 * scale).toInt()
                val y = percentRect.top + 10 * scale - textPaint.fontMetrics.ascent
                context.getText(R.string.percentage).let {
                    canvas.drawText(
                        it,
                        0,
                        it.length,
                        initialX,
                        y,
                        textPaint
                    )
                }

                percentageText.let {
                    val x = percentRect.right - 9 * scale - textPaint.measureText(it, 0, it.length)
                    canvas.drawText(
                        it,
                        0,
                        it.length,
                        x,
                        y,
                        textPaint
                    )
                }

                //draw strawberries, one per started 25%
                val imageDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery2_l_strawberry, context.theme)
                    ?: return bitmapSparseArray.put(R.id.iv_widget_bg, outputBitmap)
                imageDrawable.let {
                    val h = it.intrinsicHeight.toFloat() / it.intrinsicWidth
                    val l = 24 * scale
                    val s = l * h
                    // Same ceiling as the medium size: level 75 draws three and 76 draws four.
                    val count = (batteryStatus.level + 24) / 25
                    var x = percentRect.left + 9 * scale
                    val y = percentRect.top + 32 * scale
                    val space = 5 * scale

                    // Four icons span 4*24 + 3*5 = 111 scaled units from x = 21, ending at 132,
                    // inside the band's right edge at 141.
                    for (i in 0 until count) {
                        val left = x.toInt()
                        val top = y.toInt()
                        val right = (x + l).toInt()
                        val bottom = (y + s).toInt()
                        imageDrawable.setBounds(left, top, right, bottom)
                        imageDrawable.draw(canvas)
                        x += l + space
                    }
                }
                bitmapSparseArray.put(R.id.iv_widget_bg, outputBitmap)
            } else {
                bitmapArray.value.put(R.id.iv_widget_bg, outputBitmap)
            }
        }

        override suspend fun createRemoteViews(widgetData: WidgetData, appWidget: AppWidgetInfo): RemoteViews {
            update(
                appWidget.size,
                appWidget,
                widgetData.batteryStatus,
                null,
                false,
                null,
            )
            // Same flow as the other builders, bound to the small layout.
            return RemoteViews(context.packageName, R.layout.layout_appwidget_battery2_s).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmapArray.value[R.id.iv_widget_bg])
            }
        }
    }

}
