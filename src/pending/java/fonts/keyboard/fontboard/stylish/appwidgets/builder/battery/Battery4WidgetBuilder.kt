/*
 * Draws the battery widget in three sizes as a single full-size background bitmap that the
 * RemoteViews layout shows in R.id.iv_widget_bg. In each builder, buildViews calls renderBitmap
 * with the widget size and battery status, then reads the bitmap that drawBitmap stored under
 * R.id.iv_widget_bg in that builder's own bitmapArray, so the store must be filled before the
 * RemoteViews are built. drawBitmap multiplies every design coordinate by one scale factor, clips
 * to a rounded card, and draws content only when the status is BatteryData. The small size shows
 * the level as a gradient ring, while the medium and large sizes show a horizontal bar under a
 * battery drawable; every size adds a percentage label.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.builder.battery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import android.util.SparseArray
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import appwidget.AppWidgetInfo
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetBuilder
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetBuilder.Dimensions
import fonts.keyboard.fontboard.stylish.appwidgets.dto.BatteryStatus
import fonts.keyboard.fontboard.stylish.appwidgets.dto.WidgetData
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.ui.RemoteViewsBuilder
import java.util.Date
import kotlin.math.cos
import kotlin.math.sin

/**
 * Gives the three size-specific builders one shared type that is both a WidgetBuilder and a
 * RemoteViewsBuilder.
 */
interface Battery4WidgetBuilder : WidgetBuilder, RemoteViewsBuilder {
    class SmallBuilder(
        private val context: Context
    ) : Battery4WidgetBuilder {
        /**
         * Keeps the last drawn bitmap keyed by view id. It is lazy, so the SparseArray is created
         * only on first use, and each put replaces the earlier bitmap under the same key.
         */
        private val bitmapArray = lazy { SparseArray<Bitmap>() }

        override suspend fun buildViews(data: WidgetData, info: AppWidgetInfo): RemoteViews {
            // Must run before the RemoteViews are built, because the image read below is whatever
            // is left in bitmapArray; a key with no entry reads as null.
            renderBitmap(info.size, info, data.batteryStatus, null, false, null)
            return RemoteViews(
                context.packageName, R.layout.layout_appwidget_battery4_s
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg, bitmapArray.value[R.id.iv_widget_bg]
                )
            }
        }

        override fun drawBitmap(
            dimensions: Dimensions, status: BatteryStatus?, date: Date?
        ) {
            // Every design unit below is multiplied by this factor, so the bitmap and its shapes
            // grow together; a 20-unit corner radius at scale 2.5 becomes 50 px.
            val scale = dimensions.scale(context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val mCanvas = Canvas(bitmap)
            val paint = TextPaint()
            val mPath = Path()
            mPath.addRoundRect(
                RectF(
                    0f,
                    0f,
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat()
                ),
                20f * scale,
                20f * scale,
                Path.Direction.CW
            )
            // Confines the background drawable, ring and text to the rounded card, so nothing is
            // drawn in the corners.
            mCanvas.clipPath(mPath)
            // Without BatteryData, the clipped bitmap is stored with nothing drawn on it, so
            // buildViews still finds an image.
            if (status !is BatteryStatus.BatteryData) {
                bitmapArray.value.put(R.id.iv_widget_bg, bitmap)
                return
            }
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery4_s_bg, context.theme)
                ?.apply {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                }?.draw(mCanvas)

            val level = status.level
            val text = "$level%"
            // A 66 by 66 unit square, so using width() for both the x and y offsets below gives a
            // true circle.
            val rectF = RectF(82f * scale, 69f * scale, 148f * scale, 135f * scale)
            paint.reset()

            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG;
            paint.style = Paint.Style.FILL
            // Ring arc starting at 210 degrees, closed with rounded caps at both ends
            val progressPath = Path()
            progressPath.fillType = Path.FillType.WINDING
            val width = 8.4f * scale
            val width2 = 0.62f * scale
            // The two expanded rectangles bound the two edges of the ring band, and their
            // different expand amounts set its thickness.
            val expandRectalF = rectF.expand(width2)
            val expandRectalF2 = rectF.expand(width)
            // Level maps linearly to degrees: 50 gives 180 and 25 gives 90.
            val sweepAngle = level * 360f / 100
            // Puts the start point on the first edge at 210 degrees with y flipped, which is the
            // same point as Android's -210 used by arcTo. Since sin(210) is -0.5, the point sits
            // half a radius below the center and to its left.
            progressPath.moveTo(
                (expandRectalF.centerX() + cos(Math.toRadians(210.0)) * expandRectalF.width() / 2.0).toFloat(),
                (expandRectalF.centerY() - sin(Math.toRadians(210.0)) * expandRectalF.width() / 2.0).toFloat()
            )
            // A positive sweep runs clockwise on screen from -210; at level 50 it ends at -30, the
            // upper right.
            progressPath.arcTo(expandRectalF, -210f, sweepAngle, false)
            // Half the sum of the two widths is half the sum of the two radii, so both cap centers
            // sit on the band's midline.
            val centerRadius = (expandRectalF.width() + expandRectalF2.width()) / 4
            val cap = centerRadius.toDouble()
            // Uses the same flipped-y convention as the start point. At level 50, endAngle 30 puts
            // the end cap at -30 in arcTo terms, where the first arc stopped.
            val endAngle = 210.0 - sweepAngle
            val cappX =
                (expandRectalF.centerX() + cos(Math.toRadians(endAngle)) * cap).toFloat()
            val cappY =
                (expandRectalF.centerY() - sin(Math.toRadians(endAngle)) * cap).toFloat()
            val startCapX = (expandRectalF.centerX() + cos(Math.toRadians(210.0)) * cap).toFloat()
            val startCapY = (expandRectalF.centerY() - sin(Math.toRadians(210.0)) * cap).toFloat()
            // Half the gap between the two edges' left sides, so the semicircle spans the band
            // from one edge to the other.
            val endCapRadius =
                (expandRectalF2.left - expandRectalF.left) / 2
            // A half-turn from the end of the first edge across to the second edge forms the
            // rounded end.
            progressPath.arcTo(
                cappX - endCapRadius,
                cappY - endCapRadius,
                cappX + endCapRadius,
                cappY + endCapRadius,
                (-210f + sweepAngle),
                180f,
                false
            )
            // The negative sweep walks the second edge back to -210, so the outline closes around
            // the band instead of crossing it.
            progressPath.arcTo(expandRectalF2, -210f + sweepAngle, -sweepAngle, false)
            val startCapRadius = (expandRectalF2.left - expandRectalF.left) / 2
            // -390 points the same way as -30, along the radial line through the start cap center,
            // so this half-turn joins the second edge back to the first and rounds off the start.
            progressPath.arcTo(
                startCapX - startCapRadius, startCapY - startCapRadius, startCapX + startCapRadius,
                startCapY + startCapRadius, -210f - 180f, 180f, false
            )
            // A horizontal two-stop gradient across the ring's box; CLAMP gives pixels outside the
            // box the end colors.
            paint.shader = LinearGradient(
                rectF.left,
                rectF.centerY(),
                rectF.right,
                rectF.centerY(),
                intArrayOf(
                    Color.parseColor("#BBD47F"),
                    Color.parseColor("#7FD4D0")
                ),
                null,
                Shader.TileMode.CLAMP
            )
            mCanvas.drawPath(progressPath, paint)
            // Reset clears the gradient shader so it cannot tint the label.
            paint.reset()

            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG;
            val textSize = 22f * scale
            paint.textSize = textSize
            paint.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            paint.color = ResourcesCompat.getColor(context.resources, R.color.color_3b4914, context.theme)
            val measureText = paint.measureText(text)
            // The left inset equals the text size, and the baseline sits one text size plus the
            // descent above the bottom, so descenders stay inside the card.
            mCanvas.drawText(
                text,
                textSize,
                bitmap.height - textSize - paint.fontMetrics.descent,
                paint
            )
            paint.reset()

            // Replaces any earlier bitmap so the next buildViews shows this render.
            bitmapArray.value.put(R.id.iv_widget_bg, bitmap)
        }
    }

    class MediumBuilder(
        private val context: Context
    ) : Battery4WidgetBuilder {
        private val bitmapArray = lazy { SparseArray<Bitmap>() }

        override suspend fun buildViews(data: WidgetData, info: AppWidgetInfo): RemoteViews {
            renderBitmap(info.size, info, data.batteryStatus, null, false, null)
            return RemoteViews(
                context.packageName, R.layout.layout_appwidget_battery4_m
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg, bitmapArray.value[R.id.iv_widget_bg]
                )
            }
        }

        override fun drawBitmap(
            dimensions: Dimensions, status: BatteryStatus?, date: Date?
        ) {
            val scale = dimensions.scale(context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val mCanvas = Canvas(bitmap)
            val paint = TextPaint()
            val mPath = Path()
            mPath.addRoundRect(
                RectF(
                    0f,
                    0f,
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat()
                ),
                20f * scale,
                20f * scale,
                Path.Direction.CW
            )
            mCanvas.clipPath(mPath)
            // Same early store as the small size: the clipped card is kept with nothing drawn on
            // it.
            if (status !is BatteryStatus.BatteryData) {
                bitmapArray.value.put(R.id.iv_widget_bg, bitmap)
                return
            }
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery4_m_bg, context.theme)
                ?.apply {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                }?.draw(mCanvas)

            val level = status.level
            // A 100 by 53 unit box that bounds the battery drawable and anchors the fill bar.
            val rectF =
                RectF(
                    186f * scale,
                    41f * scale,
                    286f * scale,
                    94f * scale
                )
            paint.reset()

            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG;

            paint.color =
                ResourcesCompat.getColor(context.resources, R.color.color_bbd47f, context.theme)
            val progressPath = Path()
            // Insets 8.86 units on the left, top and bottom. The right edge is the bitmap width
            // minus 60.72 units, so the bar's length follows the card width rather than rectF.
            val progressRect = RectF(
                rectF.left + 8.86f * scale,
                rectF.top + 8.86f * scale,
                bitmap.width - 51.86f * scale - 8.86f * scale,
                rectF.bottom - 8.86f * scale
            )
            progressPath.addRoundRect(
                progressRect,
                10.1266f * scale,
                10.1266f * scale,
                Path.Direction.CW
            )
            // Saving before the clip and restoring in finally limits the rounded clip to the fill;
            // the drawable and text after it are clipped only by the card.
            val checkPoint = mCanvas.save()
            mCanvas.clipPath(progressPath)
            try {
                // Fill width is proportional to level: on a 60-unit bar, level 25 ends 15 units
                // from the left.
                mCanvas.drawRect(
                    progressRect.left,
                    progressRect.top,
                    progressRect.width() * level / 100 + progressRect.left,
                    progressRect.bottom,
                    paint
                )
            } finally {
                mCanvas.restoreToCount(checkPoint)
            }
            // Drawn after the fill so the battery outline sits on top of it; its bounds are
            // truncated to whole pixels.
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery4_m_battery, context.theme)
                ?.apply {
                    setBounds(
                        rectF.left.toInt(),
                        rectF.top.toInt(),
                        rectF.right.toInt(),
                        rectF.bottom.toInt()
                    )
                }?.draw(mCanvas)
            paint.reset()

            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG;
            paint.textSize = 14f * scale
            paint.color = ResourcesCompat.getColor(context.resources, R.color.color_3b4914, context.theme)
            val textCenterY = 120f * scale
            paint.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
            // Shifts the baseline by half of ascent plus descent so the glyphs center on 120
            // units. With ascent -13 and descent 3, the baseline lands 5 px below that line.
            val centerY = textCenterY - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
            val drawText = context.getText(R.string.phone_battery_)
            val drawTextX = 155f * scale
            val drawTextY = centerY
            mCanvas.drawText(
                drawText.toString(),
                drawTextX,
                drawTextY,
                paint
            )
            // Typeface and size change without a reset, so the color and flags carry over from the
            // label.
            paint.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            paint.textSize = 15f * scale
            val measureText =
                paint.measureText(level.toString() + '%')
            // Subtracting the measured width right-aligns the percentage 32 units from the
            // bitmap's right edge, and its own metrics center it on the same 120-unit line.
            mCanvas.drawText(
                level.toString() + '%',
                bitmap.width - 32f * scale - measureText,
                textCenterY - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2,
                paint
            )
            bitmapArray.value.put(R.id.iv_widget_bg, bitmap)
        }
    }

    class LargeBuilder(
        private val context: Context
    ) : Battery4WidgetBuilder {
        private val bitmapArray = lazy { SparseArray<Bitmap>() }

        override suspend fun buildViews(data: WidgetData, info: AppWidgetInfo): RemoteViews {
            renderBitmap(info.size, info, data.batteryStatus, null, false, null)
            return RemoteViews(
                context.packageName, R.layout.layout_appwidget_battery4_l
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg, bitmapArray.value[R.id.iv_widget_bg]
                )
            }
        }

        override fun drawBitmap(
            dimensions: Dimensions, status: BatteryStatus?, date: Date?
        ) {
            val scale = dimensions.scale(context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val mCanvas = Canvas(bitmap)
            val paint = TextPaint()
            val mPath = Path()
            mPath.addRoundRect(
                RectF(
                    0f,
                    0f,
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat()
                ),
                20f * scale,
                20f * scale,
                Path.Direction.CW
            )
            mCanvas.clipPath(mPath)
            // Same early store as the other sizes when there is no BatteryData.
            if (status !is BatteryStatus.BatteryData) {
                bitmapArray.value.put(R.id.iv_widget_bg, bitmap)
                return
            }
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery4_l_bg, context.theme)
                ?.apply {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                }?.draw(mCanvas)

            val level = status.level
            val rectF =
                RectF(44f * scale, 195f * scale, 159f * scale, 252f * scale)
            paint.reset()

            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG;

            paint.color = ResourcesCompat.getColor(context.resources, R.color.color_bbd47f, context.theme)
            val progressPath = Path()
            // The right edge is fixed at 139 units rather than following rectF. With left 54 and
            // right 139 the bar is 85 units wide, so level 40 fills to 88.
            val progressRect = RectF(
                rectF.left + 10 * scale,
                rectF.top + 10 * scale,
                149f * scale - 10f * scale,
                rectF.bottom - 10 * scale
            )
            progressPath.addRoundRect(
                progressRect,
                10.9367f * scale, 10.9367f * scale, Path.Direction.CW
            )
            // The save/restore pair keeps the rounded clip from affecting the drawable and label
            // drawn afterwards.
            val checkPoint = mCanvas.save()
            mCanvas.clipPath(progressPath)
            try {
                mCanvas.drawRect(
                    progressRect.left,
                    progressRect.top,
                    progressRect.width() * level / 100 + progressRect.left,
                    progressRect.bottom,
                    paint
                )
            } finally {
                mCanvas.restoreToCount(checkPoint)
            }
            // Drawn after the fill so the outline covers the bar's edges.
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery4_l_battery, context.theme)
                ?.apply {
                    setBounds(
                        rectF.left.toInt(),
                        rectF.top.toInt(),
                        rectF.right.toInt(),
                        rectF.bottom.toInt()
                    )
                }?.draw(mCanvas)
            paint.reset()

            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG;
            paint.textSize = 32f * scale
            paint.color = ResourcesCompat.getColor(context.resources, R.color.color_3b4914, context.theme)
            paint.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            // CENTER alignment makes 131 units the midpoint of the label, so it stays centered as
            // the number of digits changes.
            paint.textAlign = Paint.Align.CENTER
            // The baseline sits 40 units plus fontMetrics.bottom above the bitmap's bottom,
            // keeping the lowest glyph extent clear of that margin.
            mCanvas.drawText(
                "$level%",
                131f * scale,
                bitmap.height - 40f * scale - paint.fontMetrics.bottom,
                paint
            )
            // Stores the finished render for buildViews to read.
            bitmapArray.value.put(R.id.iv_widget_bg, bitmap)
        }
    }
}
