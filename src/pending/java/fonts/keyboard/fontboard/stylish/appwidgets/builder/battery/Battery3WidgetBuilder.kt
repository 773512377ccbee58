/*
 * Draws a battery-level widget as a single bitmap in three sizes and places it in a RemoteViews
 * layout. Each builder's render first clips a fresh bitmap to rounded corners. When the status
 * carries a level, it then paints a background drawable, a progress shape and the percentage text.
 * The small size uses a gradient ring as its progress shape, and the medium and large sizes use a
 * horizontal bar. The result is stored in the builder's own SparseArray under R.id.iv_widget_bg.
 * buildRemoteViews calls the inherited update and then attaches whatever bitmap that array
 * currently holds.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.builder.battery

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
import androidx.core.graphics.withSave
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetBuilder
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetBuilder.Dimensions
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetUtils
import fonts.keyboard.fontboard.stylish.appwidgets.dto.BatteryStatus
import fonts.keyboard.fontboard.stylish.appwidgets.dto.WidgetData
import fonts.keyboard.fontboard.stylish.appwidgets.ui.RemoteViewsBuilder
import appwidget.AppWidgetInfo
import android.content.Context
import java.util.Date
import kotlin.math.cos
import kotlin.math.sin

/**
 * Joins WidgetBuilder's render contract with RemoteViewsBuilder. Each nested class keeps its own
 * bitmap store, so a bitmap rendered by one size is never read by another.
 */
interface Battery3WidgetBuilder : WidgetBuilder, RemoteViewsBuilder {

    /**
     * Small size: a 69-unit gradient ring spans x 81..150, and the percentage text is centred in
     * the left 94 units.
     */
    class SmallBuilder(private val context: Context) : Battery3WidgetBuilder {

        /**
         * Holds only the latest bitmap for iv_widget_bg; every render call overwrites it. Created
         * on first access; a lookup before any render returns null.
         */
        private val bitmapArray by lazy { SparseArray<Bitmap>() }

        override fun render(dimens: Dimensions, batteryStatus: BatteryStatus, date: Date) {

            // Every hard-coded coordinate below is multiplied by this same factor, so all of them
            // are in the units of dimens.width and dimens.height.
            val scale = dimens.scale(context)
            // toInt truncates the size, and Bitmap.createBitmap throws if either side ends up zero
            // or negative.
            val bitmap = Bitmap.createBitmap(
                (dimens.width * scale).toInt(),
                (dimens.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            val paint = TextPaint()

            val path = Path()
            val rectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            val radius = 20 * scale
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW)
            // The clip is set before anything is drawn, so the background and the ring both get
            // the 20-unit rounded corners.
            canvas.clipPath(path)

            // Statuses other than BatteryData still publish a bitmap, but it is the freshly
            // created, fully transparent one.
            if (batteryStatus !is BatteryStatus.BatteryData) {
                bitmapArray.put(R.id.iv_widget_bg, bitmap)
                return
            }

            canvas.run {
                val drawable = ResourcesCompat.getDrawable(
                    context.resources, R.drawable.img_battery3_s_bg, context.theme
                )
                // The drawable is stretched over the whole bitmap; if the resource lookup yields
                // null, the background is simply skipped.
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(this)
            }

            // The level is used unclamped in both the text and the sweep, so the geometry assumes
            // 0..100.
            val batteryValue = batteryStatus.level
            val text = "$batteryValue%"

            val rectProgress =
                RectF(81f * scale, 8f * scale, 150f * scale, 77f * scale)

            paint.apply {
                reset()
                flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                style = Paint.Style.FILL
            }

            // The gradient runs left to right across the ring's box; CLAMP repeats the end colours
            // outside it.
            val shader = LinearGradient(
                rectProgress.left, rectProgress.centerY(), rectProgress.right, rectProgress.centerY(),
                intArrayOf(Color.parseColor("#7B7DFF"), Color.parseColor("#C0AAFB")), null, Shader.TileMode.CLAMP
            )

            // Ring progress: outer arc, rounded end cap, inner arc back, rounded start cap
            val path1 = Path()

            // arcRadius bounds the ring's outer edge and circleRadius its inner edge. The gap s
            // between their left edges is the ring thickness and also the diameter of each rounded
            // cap.
            val arcRadius = WidgetUtils.insetRect(rectProgress, 0.6f * scale)

            val circleRadius = WidgetUtils.insetRect(rectProgress, 8.7f * scale)

            path1.fillType = Path.FillType.WINDING
            // Sweep in degrees: 75% gives 270, and 0% gives 0, which leaves only the two caps,
            // forming one dot.
            val endAngle = 360f * batteryValue / 100
            // The 135° angle is in y-up maths, and subtracting the sine flips it to canvas angle
            // -135° (upper-left). This is exactly where the first arcTo starts, so no stray
            // connecting line is added.
            val startX = (arcRadius.centerX()
                    + arcRadius.width() / 2 * cos(Math.toRadians(135.0)))
            val startY = (arcRadius.centerY()
                    - arcRadius.width() / 2 * sin(Math.toRadians(135.0)))
            path1.moveTo(
                startX.toFloat(),
                startY.toFloat()
            )
            // Outer edge, clockwise from upper-left; at 50% it sweeps 180° and ends at the
            // lower-right (canvas 45°).
            path1.arcTo(arcRadius, -135f, endAngle, false)
            val s = circleRadius.left - arcRadius.left
            // Sum of the two widths divided by 4 is the mean of the outer and inner radii: the
            // ring's centreline, where the cap centres sit.
            val midRadius = (arcRadius.width() + circleRadius.width()) / 4
            // Same flip as the start point: maths angle 135-endAngle equals canvas angle
            // -135+endAngle. For example, endAngle 90 gives canvas -45°, the upper-right.
            val endcx = (arcRadius.centerX()
                    + midRadius * cos(Math.toRadians(135.0 - endAngle)))
            val endcy = (arcRadius.centerY()
                    - midRadius * sin(Math.toRadians(135.0 - endAngle)))
            // A semicircle of diameter s that starts on the outer arc's end and turns 180°
            // clockwise lands on the inner edge, rounding the end.
            path1.arcTo(
                endcx.toFloat() - s / 2,
                endcy.toFloat() - s / 2,
                endcx.toFloat() + s / 2,
                endcy.toFloat() + s / 2,
                -135f + endAngle,
                180f,
                false
            )
            // A negative sweep walks the inner edge back counter-clockwise to -135°.
            path1.arcTo(circleRadius, -135f + endAngle, -endAngle, false)
            val startcx = arcRadius.centerX() + midRadius * cos(Math.toRadians(135.0))
            val startcy = arcRadius.centerY() - midRadius * sin(Math.toRadians(135.0))

            // -315° is the same as 45°, the side of the start cap facing the ring centre where the
            // inner arc ended. Turning 180° clockwise reaches the outer start point, which closes
            // the outline.
            path1.arcTo(
                startcx.toFloat() - s / 2,
                startcy.toFloat() - s / 2,
                startcx.toFloat() + s / 2,
                startcy.toFloat() + s / 2,
                -135f - 180f,
                180f,
                false
            )

            paint.shader = shader
            // 204 of 255 is about 80% opacity; it is applied together with the gradient shader.
            paint.alpha = 204
            canvas.drawPath(path1, paint)

            paint.apply {
                reset()
                flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                textSize = 26f * scale
                typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                color = ResourcesCompat.getColor(context.resources, R.color.white_80, context.theme)
                // The shadow is offset 2.54 units upward (negative dy) with a 3.44-unit blur.
                setShadowLayer(
                    3.44f * scale,
                    0f,
                    -2.54f * scale,
                    Color.parseColor("#8C2E558B")
                )
            }

            // x centres the text across 0..94 units. For y, ascent is negative and descent
            // positive, so subtracting half their sum puts the glyphs' vertical middle at 47.5
            // units. For example, ascent -24 and descent 6 move the baseline 9 px below
            // 47.5*scale.
            canvas.drawText(
                text,
                (94 * scale - paint.measureText(text)) / 2,
                47.5f * scale - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2,
                paint
            )

            paint.reset()
            bitmapArray.put(R.id.iv_widget_bg, bitmap)
        }

        override suspend fun buildRemoteViews(
            data: WidgetData,
            appWidgetInfo: AppWidgetInfo
        ): RemoteViews {
            // update is inherited from WidgetBuilder. The bitmap read below is whatever render
            // last stored, and it is null if nothing was stored.
            update(appWidgetInfo.size, appWidgetInfo, data.status, null, false, null)

            return RemoteViews(
                context.packageName,
                R.layout.layout_appwidget_battery3_s
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg,
                    bitmapArray[R.id.iv_widget_bg]
                )
            }
        }
    }

    /**
     * Medium size: a 291x43-unit bar track with the percentage centred in it, filled by clipping a
     * progress image.
     */
    class MediumBuilder(private val context: Context) : Battery3WidgetBuilder {

        private val bitmapArray by lazy { SparseArray<Bitmap>() }

        override fun render(dimens: Dimensions, batteryStatus: BatteryStatus, date: Date) {

            val scale = dimens.scale(context)

            val bitmap = Bitmap.createBitmap(
                (dimens.width * scale).toInt(),
                (dimens.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            val paint = TextPaint()

            val path = Path()
            val rectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            val radius = 20 * scale
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW)
            canvas.clipPath(path)

            if (batteryStatus !is BatteryStatus.BatteryData) {
                bitmapArray.put(R.id.iv_widget_bg, bitmap)
                return
            }

            canvas.run {
                val drawable = ResourcesCompat.getDrawable(
                    context.resources, R.drawable.img_battery3_m_bg, context.theme
                )
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(this)
            }

            val batteryValue = batteryStatus.level
            val text = "$batteryValue%"

            // Loaded once per render; a null result leaves the track empty while the text is still
            // drawn.
            val iconProgress = ResourcesCompat.getDrawable(
                context.resources, R.drawable.img_battery3_m_progress, context.theme
            )

            val rectProgress =
                RectF(19f * scale, 93f * scale, 310f * scale, 136f * scale)
            // Filled length proportional to the level; for example, 40% of 291 units gives 116.4
            // units.
            val progressWidth = rectProgress.width() * (batteryValue / 100f)

            val progressPath = Path()
            val progressBgRadius = 15f * scale
            progressPath.addRoundRect(
                rectProgress,
                progressBgRadius,
                progressBgRadius,
                Path.Direction.CW
            )
            progressPath.fillType = Path.FillType.WINDING

            // Clip to the rounded track, then to the filled part with a rounded left edge
            canvas.withSave {
                // The first clip keeps the fill inside the rounded track, so near 100% the square
                // right end of the fill picks up the track's rounded right corners.
                this.clipPath(progressPath)
                // The path object is reused for the fill shape; this is safe because the clip
                // above has already been applied.
                progressPath.reset()
                val resultArea = RectF(
                    rectProgress.left,
                    rectProgress.top,
                    rectProgress.left + progressWidth,
                    rectProgress.bottom
                )
                val tmpPath = Path()
                // The fill outline rounds its left corners with the same 15-unit radius as the
                // track and keeps a square right edge at left+progressWidth.
                tmpPath.moveTo(resultArea.left, resultArea.top + progressBgRadius)
                tmpPath.arcTo(
                    resultArea.left,
                    resultArea.top,
                    resultArea.left + 2 * progressBgRadius,
                    resultArea.top + 2 * progressBgRadius,
                    180f,
                    90f,
                    false
                )
                tmpPath.lineTo(resultArea.right, resultArea.top)
                tmpPath.lineTo(resultArea.right, resultArea.bottom)
                tmpPath.lineTo(resultArea.left + progressBgRadius, resultArea.bottom)
                tmpPath.arcTo(
                    resultArea.left,
                    resultArea.bottom - 2 * progressBgRadius,
                    resultArea.left + 2 * progressBgRadius,
                    resultArea.bottom,
                    90f,
                    90f, false
                )
                tmpPath.close()
                progressPath.addPath(tmpPath)
                progressPath.fillType = Path.FillType.WINDING
                // The nested save makes this clip intersect the track clip, and both are undone as
                // each withSave block exits.
                this.withSave {
                    this.clipPath(progressPath)
                    // The image is bounded by the full track rather than the filled part, so it
                    // does not stretch with the level; the clip reveals only the filled portion.
                    iconProgress?.setBounds(
                        rectProgress.left.toInt(),
                        rectProgress.top.toInt(),
                        rectProgress.right.toInt(),
                        rectProgress.bottom.toInt()
                    )
                    iconProgress?.draw(this)
                }
            }

            paint.apply {
                reset()
                flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                textSize = 34f * scale
                typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                color = ResourcesCompat.getColor(context.resources, R.color.white_80, context.theme)
            }

            // The text is centred on the whole track, independent of how far the fill reaches,
            // using the same ascent/descent baseline shift as the small size.
            canvas.drawText(
                text,
                rectProgress.left + (rectProgress.width() - paint.measureText(text)) / 2f,
                rectProgress.centerY() - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2f,
                paint
            )

            paint.reset()
            bitmapArray.put(R.id.iv_widget_bg, bitmap)
        }

        override suspend fun buildRemoteViews(
            data: WidgetData,
            appWidgetInfo: AppWidgetInfo
        ): RemoteViews {
            // The same render-then-read order as the small size applies, but with the medium
            // layout.
            update(appWidgetInfo.size, appWidgetInfo, data.status, null, false, null)

            return RemoteViews(
                context.packageName,
                R.layout.layout_appwidget_battery3_m
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg,
                    bitmapArray[R.id.iv_widget_bg]
                )
            }
        }
    }

    /**
     * Large size: identical steps to the medium builder, with a taller track (y 240..304 units),
     * its own drawables and larger text.
     */
    class LargeBuilder(private val context: Context) : Battery3WidgetBuilder {

        private val bitmapArray by lazy { SparseArray<Bitmap>() }

        override fun render(dimens: Dimensions, batteryStatus: BatteryStatus, date: Date) {

            val scale = dimens.scale(context)

            val bitmap = Bitmap.createBitmap(
                (dimens.width * scale).toInt(),
                (dimens.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            val paint = TextPaint()

            val path = Path()
            val rectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            val radius = 20 * scale
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW)
            canvas.clipPath(path)

            // Without a BatteryData status, only the transparent rounded bitmap is published.
            if (batteryStatus !is BatteryStatus.BatteryData) {
                bitmapArray.put(R.id.iv_widget_bg, bitmap)
                return
            }

            canvas.run {
                val drawable = ResourcesCompat.getDrawable(
                    context.resources, R.drawable.img_battery3_l_bg, context.theme
                )
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(this)
            }

            val batteryValue = batteryStatus.level
            val text = "$batteryValue%"

            val iconProgress = ResourcesCompat.getDrawable(
                context.resources, R.drawable.img_battery3_l_progress, context.theme
            )

            val rectProgress =
                RectF(19f * scale, 240f * scale, 310f * scale, 304f * scale)
            // For example, 100% fills all 291 units, and 0% gives a zero-width fill area.
            val progressWidth = rectProgress.width() * (batteryValue / 100f)

            val progressPath = Path()
            val progressBgRadius = 15f * scale
            progressPath.addRoundRect(
                rectProgress,
                progressBgRadius,
                progressBgRadius,
                Path.Direction.CW
            )
            progressPath.fillType = Path.FillType.WINDING

            // Clip to the rounded track, then to the filled part with a rounded left edge
            canvas.withSave {
                // The track clip bounds the fill; the fill path is then rebuilt in the same Path
                // object.
                this.clipPath(progressPath)
                progressPath.reset()
                val resultArea = RectF(
                    rectProgress.left,
                    rectProgress.top,
                    rectProgress.left + progressWidth,
                    rectProgress.bottom
                )
                val tmpPath = Path()
                // The left corners are rounded with 15 units, like the track, and the right edge
                // is cut straight at the fill length.
                tmpPath.moveTo(resultArea.left, resultArea.top + progressBgRadius)
                tmpPath.arcTo(
                    resultArea.left,
                    resultArea.top,
                    resultArea.left + 2 * progressBgRadius,
                    resultArea.top + 2 * progressBgRadius,
                    180f,
                    90f,
                    false
                )
                tmpPath.lineTo(resultArea.right, resultArea.top)
                tmpPath.lineTo(resultArea.right, resultArea.bottom)
                tmpPath.lineTo(resultArea.left + progressBgRadius, resultArea.bottom)
                tmpPath.arcTo(
                    resultArea.left,
                    resultArea.bottom - 2 * progressBgRadius,
                    resultArea.left + 2 * progressBgRadius,
                    resultArea.bottom,
                    90f,
                    90f, false
                )
                tmpPath.close()
                progressPath.addPath(tmpPath)
                progressPath.fillType = Path.FillType.WINDING
                // The inner clip intersects the outer one before the progress image is drawn over
                // the whole track.
                this.withSave {
                    this.clipPath(progressPath)
                    iconProgress?.setBounds(
                        rectProgress.left.toInt(),
                        rectProgress.top.toInt(),
                        rectProgress.right.toInt(),
                        rectProgress.bottom.toInt()
                    )
                    iconProgress?.draw(this)
                }
            }

            paint.apply {
                reset()
                flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                // At 36 units, the text is larger than the medium size's 34.
                textSize = 36f * scale
                typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                color = ResourcesCompat.getColor(context.resources, R.color.white_80, context.theme)
            }

            // The text is centred in the track both horizontally and vertically.
            canvas.drawText(
                text,
                rectProgress.left + (rectProgress.width() - paint.measureText(text)) / 2f,
                rectProgress.centerY() - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2f,
                paint
            )

            paint.reset()
            bitmapArray.put(R.id.iv_widget_bg, bitmap)
        }

        override suspend fun buildRemoteViews(
            data: WidgetData,
            appWidgetInfo: AppWidgetInfo
        ): RemoteViews {
            // The bitmap comes from this builder's own array, filled by its last render, and goes
            // into the large layout.
            update(appWidgetInfo.size, appWidgetInfo, data.status, null, false, null)

            return RemoteViews(
                context.packageName,
                R.layout.layout_appwidget_battery3_l
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg,
                    bitmapArray[R.id.iv_widget_bg]
                )
            }
        }
    }
}
