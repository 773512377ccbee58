/*
 * Renders a battery-level home-screen widget in three sizes by painting Android Canvas drawings
 * into ARGB_8888 bitmaps and handing them to RemoteViews. Each nested renderer's build inflates
 * its own layout and calls updateDimension. It then copies whatever sits in the shared bitmaps()
 * store under R.id.iv_widget_bg and R.id.iv_widget_overlay into the views and sets the clock text
 * sizes. Each drawWidget fills that store: in preview one bitmap holds the background, sample
 * digits and battery art. A live widget with BatteryWidgetExtraData gets the background and the
 * battery art as two separate bitmaps, and any other case stores only a blank clipped bitmap. All
 * geometry is written in unscaled units multiplied by a scale factor derived from the widget
 * dimensions, and one TextPaint is reset between drawing steps.
 */
package app.widget.battery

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
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.toColorInt
import app.provider.WidgetRenderer
import app.widget.dto.WidgetExtraData
import app.widget.dto.MyWidgetDto
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import java.util.Date

/**
 * The three size variants follow the same drawing sequence with their own resources and
 * dimensions, so a change to one step usually needs mirroring in the other two.
 */
sealed class BatteryWidgetBase : WidgetRenderer() {

    /**
     * Smallest variant: no charge icon or extra decor; the level bar sits directly inside the
     * rounded battery box.
     */
    class SmallBatteryWidget(override val context: Context) : BatteryWidgetBase() {
        /**
         * The live widget's time text is never drawn into a bitmap here; build only sets sizes on
         * tc_hour, tv_colon and tc_minute, while the ImageViews receive the drawn layers.
         */
        override suspend fun build(
            dto: MyWidgetDto,
            state: WidgetState
        ): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.layout_appwidget_battery1_s)
            // The bitmaps() store is read only after this call returns; an entry that is missing
            // at that point leaves its ImageView as the layout defines it.
            updateDimension(state.size, state, dto.extraData, null)
            bitmaps()[R.id.iv_widget_bg]?.let {
                views.setImageViewBitmap(R.id.iv_widget_bg, it)
            }

            bitmaps()[R.id.iv_widget_overlay]?.let {
                views.setImageViewBitmap(R.id.iv_widget_overlay, it)
            }
            // Sizes are given in dip via COMPLEX_UNIT_DIP; fontSize receives two candidate values,
            // and the colon gets smaller ones than the hour and minute.
            views.setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, fontSize(53f, 48f))
            views.setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, fontSize(32f, 27f))
            views.setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, fontSize(53f, 48f))
            return views
        }

        /**
         * Paints the small widget and stores the result in bitmaps(); preview and live paths share
         * all the battery drawing and differ only in where the background and the finished layer
         * are stored.
         */
        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)
            // Every hard-coded offset and size below is in unscaled units multiplied by this
            // factor; with a factor of 2.5, for example, the 20-unit corner radius becomes 50 px.
            val scaleFactor = WidgetHelper.WidgetDimensions.scaleFactor(dimensions, context)
            // The size is truncated by toInt, so a 151-unit width at factor 1.5 gives 226 px
            // rather than 226.5; the var is reassigned to a second bitmap in the live path.
            var bitmap = createBitmap(
                (dimensions.width * scaleFactor).toInt(),
                (dimensions.height * scaleFactor).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            // Created with the three flags that every later step sets again after reset, because
            // Paint.reset also discards the flags along with the shader, shadow layer, style and
            // stroke width of the step before.
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
            val clipPath = Path()
            val clipRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            // Preview bitmaps keep square corners; a placed widget gets a 20-unit rounded clip, so
            // nothing is painted outside the rounded outline.
            val radius: Float = if (isPreview) 0f else 20f * scaleFactor
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW)
            canvas.clipPath(clipPath)

            // Anything other than a preview or battery data skips all drawing and stores the blank
            // clipped bitmap as the background in the else branch at the end.
            if (isPreview || extraData is WidgetExtraData.BatteryWidgetExtraData) {
                // The full-size background is drawn first in both modes; the ?. chain skips it if
                // the drawable cannot be loaded.
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.img_battery1_s_bg,
                    context.theme
                )?.apply {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                }?.draw(canvas)
                // In preview everything ends up in one bitmap, so the sample digits go straight on
                // top of the background here.
                if (isPreview) {
                    paint.reset()
                    paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                    applyTextColor(context, context.resources, R.color.color_battery1_text, paint)
                    paint.typeface = ResourcesCompat.getFont(context, R.font.din_black)
                    paint.textSize = 55f * scaleFactor
                    // fontMetrics.ascent is negative, so subtracting it puts the top of the glyph
                    // box at the given offset: 4 units below the top edge for the digits and 25
                    // for the colon.
                    canvas.drawText("19", 5f * scaleFactor, 4f * scaleFactor - paint.fontMetrics.ascent, paint)
                    paint.textSize = 33f * scaleFactor
                    canvas.drawText(":", 66f * scaleFactor, 25f * scaleFactor - paint.fontMetrics.ascent, paint)
                    paint.textSize = 55f * scaleFactor
                    canvas.drawText("59", 86f * scaleFactor, 4f * scaleFactor - paint.fontMetrics.ascent, paint)
                } else {
                    // Live widget: the background keeps its own bitmap, the rest goes on a fresh overlay
                    bitmaps()[R.id.iv_widget_bg] = bitmap

                    // A second bitmap of the same size becomes the overlay, so later drawing lands
                    // only on it and leaves the stored background unchanged.
                    bitmap = createBitmap(
                        (dimensions.width * scaleFactor).toInt(),
                        (dimensions.height * scaleFactor).toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    // Canvas.setBitmap resets the canvas clip, so the rounded clip has to be
                    // applied again before drawing on the new bitmap.
                    canvas.setBitmap(bitmap)
                    canvas.clipPath(clipPath)
                }

                val bitmapBg1 = ResourcesCompat.getDrawable(
                    context.resources, R.drawable.img_battery1_s_bg1, context.theme
                )

                // Anchored to the bottom-right corner: the bounds run from 77 by 92 scaled units
                // inside that corner out to the bitmap edges, with each inset truncated to whole
                // pixels.
                bitmapBg1?.apply {
                    setBounds(
                        bitmap.width - (77 * scaleFactor).toInt(),
                        bitmap.height - (92 * scaleFactor).toInt(),
                        bitmap.width,
                        bitmap.height
                    )
                }?.draw(canvas)

                // Battery box in small-widget units: 95 wide by 45 tall starting at (9, 79); the
                // track, tip and label below are placed relative to it.
                val batteryBox = RectF(9f * scaleFactor, 79f * scaleFactor, 104f * scaleFactor, 124f * scaleFactor)

                // Each shape starts from a reset paint so the settings of the previous fill cannot
                // leak into this one.
                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                paint.style =Paint.Style.FILL_AND_STROKE
                // Diagonal gradient from the box's top-left corner to its bottom-right corner;
                // CLAMP holds the end colors beyond that line.
                paint.shader = LinearGradient(
                    batteryBox.left,
                    batteryBox.top,
                    batteryBox.right,
                    batteryBox.bottom,
                    Color.parseColor("#E5FFEBCF"),
                    Color.parseColor("#E5FFBE8D"),
                    Shader.TileMode.CLAMP
                )
                canvas.drawRoundRect(
                    batteryBox, 9f * scaleFactor, 9f * scaleFactor, paint
                )

                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                // The border gradient runs horizontally and ends 10 units past the box's right
                // edge, so the stroke at the right edge stops short of the end color.
                paint.shader =
                    LinearGradient(
                        batteryBox.left,
                        batteryBox.top,
                        batteryBox.right + 10f * scaleFactor,
                        batteryBox.top,
                        Color.parseColor("#FF891D"),
                        Color.parseColor("#00ED9B60"),
                        Shader.TileMode.CLAMP
                    )

                paint.strokeWidth = 1f * scaleFactor
                paint.style = Paint.Style.STROKE
                // Zero offsets make the 8.4-unit blurred shadow spread evenly around the border
                // stroke; the reset at the next step removes it before any other shape is drawn.
                paint.setShadowLayer(8.4f * scaleFactor, 0f, 0f, Color.parseColor("#73ED9360"))

                // The 1-unit stroke is centered on its path, so it is drawn on inset(batteryBox)
                // with half the stroke width and a radius of 8.5 against the fill's 9, keeping its
                // outer edge on the filled shape.
                canvas.drawRoundRect(
                    inset(batteryBox, 0.5f * scaleFactor),
                    8.5f * scaleFactor,
                    8.5f * scaleFactor,
                    paint
                )

                // Level bar track: 8 units in from the box's top-left, 72 wide and 29.3 tall, so
                // at factor 1 it spans x 17 to 89 and y 87 to 116.3.
                val start = RectF(
                    batteryBox.left + 8f * scaleFactor,
                    batteryBox.top + 8f * scaleFactor,
                    batteryBox.left + 8f * scaleFactor + 72f * scaleFactor,
                    batteryBox.top + 8f * scaleFactor + 29.3f * scaleFactor
                )

                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                paint.style = Paint.Style.FILL
                paint.color = "#FFD1B8".toColorInt()
                // Solid track fill first; the outline that follows is drawn over it with a
                // horizontal gradient across the track width.
                canvas.drawRoundRect(start, 8f * scaleFactor, 8f * scaleFactor, paint)

                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                paint.shader =
                    LinearGradient(
                        start.left,
                        start.top,
                        start.right,
                        start.top,
                        "#00FF4833".toColorInt(),
                        "#FF4833".toColorInt(),
                        Shader.TileMode.CLAMP
                    )

                paint.strokeWidth = 1f * scaleFactor
                paint.style = Paint.Style.STROKE

                // Outline offset by half its 1-unit width with radius 7.5, matching the 8-unit
                // rounding of the filled track.
                canvas.drawRoundRect(
                    inset(start, 0.5f * scaleFactor),
                    7.5f * scaleFactor,
                    7.5f * scaleFactor,
                    paint
                )

                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                paint.color = "#ED6087".toColorInt()
                paint.style = Paint.Style.FILL

                // Battery tip on the right side of the bar
                val h1 = start.top + 10.2f * scaleFactor
                // The tip spans from start.right to 3.96 units past it and 7.91 units down from
                // h1, so at factor 1 it covers x 89 to 92.96 and y 97.2 to 105.11.
                val r = 2f * scaleFactor

                val rectRight = start.right + 3.96f * scaleFactor
                val arcLeft = rectRight - r
                val pathBottom = h1 + 7.91f * scaleFactor
                val arcBottom = pathBottom - r
                // The outline runs along the top edge, turns two rounded corners on the right and
                // comes back along the bottom; close() draws the straight left side back along
                // start.right.
                val rPath = Path().apply {
                    moveTo(start.right, h1)
                    lineTo(arcLeft, h1)
                    // This oval is 2r wide but only r tall, so the top-right corner is elliptical;
                    // with forceMoveTo false, arcTo stays connected to the line, and the arc ends
                    // at (rectRight, h1 + r/2).
                    arcTo(arcLeft - r, h1, arcLeft + r, h1 + r, -90f, 90f, false)
                    lineTo(rectRight, arcBottom)
                    // This oval is r wide and 2r tall, centered at (arcLeft + r/2, arcBottom); the
                    // 0 to 90 degree sweep ends at (arcLeft + r/2, pathBottom), where the bottom
                    // edge starts back toward start.right.
                    arcTo(arcLeft, arcBottom - r, rectRight, arcBottom + r, 0f, 90f, false)
                    lineTo(start.right, pathBottom)
                    close()
                }

                canvas.drawPath(rPath, paint)

                // Preview always shows 80; otherwise the enclosing guard has already required
                // BatteryWidgetExtraData, and its batteryPercent is used unchanged.
                val batteryPercent = extraData.let {
                    if (isPreview) {
                        80
                    } else if (it is WidgetExtraData.BatteryWidgetExtraData) {
                        it.batteryPercent
                    } else {
                        0
                    }
                }

                val percentage = batteryPercent
                val percentText = "$percentage%"
                // Fraction of the track to fill: 80 becomes 0.8, which at factor 1 makes the fill
                // 57.6 of the 72 track units wide.
                val percent = batteryPercent / 100f

                paint.reset()
                // Only antialiasing is switched off here for the level fill; the other flags are
                // not restored after this reset.
                paint.isAntiAlias = false
                paint.style = Paint.Style.FILL
                paint.strokeWidth = 0f

                // Clip the level fill to the inside of the rounded bar
                val maskPath = Path()
                // INVERSE_EVEN_ODD keeps points covered by neither shape or by both. Where the
                // rectangle from inset(start, -1) surrounds the rounded track, that leaves the
                // track interior and the area beyond the rectangle, so the square fill's corners
                // are cut to the track's rounding.
                maskPath.fillType = Path.FillType.INVERSE_EVEN_ODD
                maskPath.addRoundRect(
                    inset(start, -1f * scaleFactor), 0f, 0f,
                    Path.Direction.CCW
                )
                // Under an even-odd rule only the overlap count matters, so the CW and CCW
                // directions of the two shapes do not change the clipped region.
                maskPath.addRoundRect(start, 8f * scaleFactor, 8f * scaleFactor, Path.Direction.CW)

                // save before clipping and restoreToCount in finally keep the mask off the label
                // and overlay drawn afterwards, even if the fill throws.
                val saveCount = canvas.save()
                canvas.clipPath(maskPath)

                try {
                    // The fill starts at the track's left edge and grows with percent; at 0 its
                    // width is zero and nothing is drawn.
                    val percentRect = RectF(
                        start.left,
                        start.top,
                        start.left + (start.width() * percent),
                        start.bottom
                    )

                    // The gradient is laid across percentRect rather than the whole track, so the
                    // full color range always spans the filled part, whatever its width.
                    paint.shader =
                        LinearGradient(
                            percentRect.left,
                            percentRect.top,
                            percentRect.right,
                            percentRect.bottom,
                            "#FF316F".toColorInt(),
                            "#FFBE40".toColorInt(),
                            Shader.TileMode.CLAMP
                        )

                    // Corners use the 2-unit tip radius r; the track's larger 8-unit rounding
                    // comes from the clip.
                    canvas.drawRoundRect(
                        percentRect, r, r, paint
                    )
                } finally {
                    canvas.restoreToCount(saveCount)
                }

                paint.reset()
                // The label is drawn twice at the same position: first filled in white, then as a
                // 1-unit stroke outline in another color on top.
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                paint.style = Paint.Style.FILL_AND_STROKE
                paint.textSize = 15f * scaleFactor
                paint.color = Color.WHITE
                val sairaStencilOneRegular =
                    ResourcesCompat.getFont(context, R.font.saira_stencil_one_regular)
                paint.typeface = sairaStencilOneRegular

                // Centered from the measured text width: a 30 px wide "80%" on a track whose
                // center is at x 53 starts at x 38.
                val textWidth = paint.measureText(percentText)
                val textX = start.centerX() - textWidth / 2
                // ascent is negative and descent positive, so subtracting half their sum centers
                // the glyph box on the track's middle; with ascent -11 and descent 3 the baseline
                // sits 4 px below the center.
                val textY =
                    start.centerY() - (paint.descent() + paint.ascent()) / 2f

                canvas.drawText(percentText, textX, textY, paint)

                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 1f * scaleFactor
                paint.color = "#FF5835".toColorInt()
                canvas.drawText(percentText, textX, textY, paint)

                // Overlay art anchored to the bottom-right corner, 69 by 86 units, drawn last so
                // it sits above the level bar and label.
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.img_battery1_s_overlay,
                    context.theme
                )?.apply {
                    setBounds(
                        bitmap.width - (69 * scaleFactor).toInt(),
                        bitmap.height - (86 * scaleFactor).toInt(),
                        bitmap.width,
                        bitmap.height
                    )
                }?.draw(canvas)

                // In preview this single bitmap, background included, becomes the iv_widget_bg
                // entry; in the live path it becomes the overlay, with the background stored
                // earlier.
                if (isPreview) {
                    bitmaps()[R.id.iv_widget_bg] = bitmap
                } else {
                    bitmaps()[R.id.iv_widget_overlay] = bitmap
                }
            } else {
                // No preview and no battery data: the stored background is the blank bitmap with
                // only the clip applied, and this path does not write the overlay entry.
                bitmaps()[R.id.iv_widget_bg] = bitmap
            }
        }
    }


    /**
     * Medium variant: adds a top-left decor and a charge icon left of the level bar, with a larger
     * box and track.
     */
    class MediumBatteryWidget(override val context: Context) : BatteryWidgetBase() {
        /**
         * Uses layout_appwidget_battery1_m; the bitmap reads match the small variant, with
         * fontSize given 64/57 for the digits and 42/37 for the colon.
         */
        override suspend fun build(
            dto: MyWidgetDto,
            state: WidgetState
        ): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.layout_appwidget_battery1_m)
            updateDimension(state.size, state, dto.extraData, null)
            bitmaps()[R.id.iv_widget_bg]?.let {
                views.setImageViewBitmap(R.id.iv_widget_bg, it)
            }

            bitmaps()[R.id.iv_widget_overlay]?.let {
                views.setImageViewBitmap(R.id.iv_widget_overlay, it)
            }
            views.setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, fontSize(64f, 57f))
            views.setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, fontSize(42f, 37f))
            views.setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, fontSize(64f, 57f))
            return views
        }

        /**
         * Follows the small drawWidget step for step; the differences are the medium drawables,
         * the decor and charge icon drawn before the track, and larger offsets.
         */
        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)
            val scaleFactor = WidgetHelper.WidgetDimensions.scaleFactor(dimensions, context)
            var bitmap = createBitmap(
                (dimensions.width * scaleFactor).toInt(),
                (dimensions.height * scaleFactor).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
            val clipPath = Path()
            val clipRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            val radius: Float = if (isPreview) 0f else 20f * scaleFactor
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW)
            canvas.clipPath(clipPath)

            // Same guard as the small variant: preview or battery data draws everything, and any
            // other case stores a blank background.
            if (isPreview || extraData is WidgetExtraData.BatteryWidgetExtraData) {
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.img_battery1_m_bg,
                    context.theme
                )?.apply {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                }?.draw(canvas)
                if (isPreview) {
                    paint.reset()
                    paint.flags =
                        Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                    applyTextColor(
                        context,
                        context.resources,
                        R.color.color_battery1_text,
                        paint
                    )
                    paint.typeface = ResourcesCompat.getFont(context, R.font.din_black)
                    paint.textSize = 69f * scaleFactor
                    // The -7 offset puts the glyph top 7 units above the bitmap's upper edge, so
                    // the top of each digit's box falls off the bitmap.
                    canvas.drawText(
                        "19",
                        8f * scaleFactor,
                        -7f * scaleFactor - paint.fontMetrics.ascent,
                        paint
                    )
                    paint.textSize = 42f * scaleFactor
                    canvas.drawText(
                        ":",
                        88f * scaleFactor,
                        21f * scaleFactor - paint.fontMetrics.ascent,
                        paint
                    )
                    paint.textSize = 69f * scaleFactor
                    canvas.drawText(
                        "59",
                        105f * scaleFactor,
                        -7f * scaleFactor - paint.fontMetrics.ascent,
                        paint
                    )
                } else {
                    // Live widget: the background keeps its own bitmap, the rest goes on a fresh overlay
                    bitmaps()[R.id.iv_widget_bg] = bitmap

                    bitmap = createBitmap(
                        (dimensions.width * scaleFactor).toInt(),
                        (dimensions.height * scaleFactor).toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    // setBitmap resets the clip here too, hence the repeated clipPath on the
                    // overlay bitmap.
                    canvas.setBitmap(bitmap)
                    canvas.clipPath(clipPath)
                }

                val bitmapBg1 = ResourcesCompat.getDrawable(
                    context.resources, R.drawable.img_battery1_m_bg1, context.theme
                )
                // Bottom-right anchored, reaching 141 by 153 units in from that corner.
                bitmapBg1?.apply {
                    setBounds(
                        bitmap.width - (141 * scaleFactor).toInt(),
                        bitmap.height - (153 * scaleFactor).toInt(),
                        bitmap.width,
                        bitmap.height
                    )
                }
                    ?.draw(canvas)

                // At factor 1 the box spans x 16 to 175 and y 79 to 136, which is 159 by 57.
                val batteryBox =
                    RectF(16f * scaleFactor, 79f * scaleFactor, 175f * scaleFactor, 136f * scaleFactor)

                val chargeBitmap = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.img_battery1_m_decor,
                    context.theme
                )

                chargeBitmap
                    ?.apply {
                        // cacheLeft is batteryBox.left minus 16, which is 0 because the box starts
                        // at 16, so the 47-unit square decor touches the left edge with its top at
                        // 79 - 37 = 42.
                        val cacheLeft = batteryBox.left - 16f * scaleFactor
                        setBounds(
                            (cacheLeft).toInt(),
                            (batteryBox.top - 37f * scaleFactor).toInt(),
                            (cacheLeft + 47f * scaleFactor).toInt(),
                            (batteryBox.top - 37f * scaleFactor + 47f * scaleFactor).toInt()
                        )
                    }
                    ?.draw(canvas)

                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                paint.style = Paint.Style.FILL_AND_STROKE
                // Same diagonal box gradient and FILL_AND_STROKE style as the small variant,
                // stretched over the wider box.
                paint.shader = LinearGradient(
                    batteryBox.left,
                    batteryBox.top,
                    batteryBox.right,
                    batteryBox.bottom,
                    Color.parseColor("#E5FFEBCF"),
                    Color.parseColor("#E5FFBE8D"),
                    Shader.TileMode.CLAMP
                )
                canvas.drawRoundRect(
                    batteryBox,
                    9f * scaleFactor,
                    9f * scaleFactor,
                    paint
                )
                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG

                paint.shader = LinearGradient(
                    batteryBox.left,
                    batteryBox.top,
                    batteryBox.right + 10f * scaleFactor,
                    batteryBox.top,
                    Color.parseColor("#FF891D"),
                    Color.parseColor("#00ED9B60"),
                    Shader.TileMode.CLAMP
                )

                paint.strokeWidth = 1f * scaleFactor
                paint.style = Paint.Style.STROKE

                paint.setShadowLayer(8.4f * scaleFactor, 0f, 0f, Color.parseColor("#73ED9360"))

                // The border is again offset by half the 1-unit stroke, with an 8.5 radius against
                // the fill's 9, and carries the 8.4-unit glow.
                canvas.drawRoundRect(
                    inset(batteryBox, 0.5f * scaleFactor),
                    8.5f * scaleFactor,
                    8.5f * scaleFactor,
                    paint
                )

                // run only scopes the icon locals, so names such as left and top do not leak into
                // the rest of the method.
                run {
                    val chargeIc = ResourcesCompat.getDrawable(
                        context.resources, R.drawable.img_battery1_l_charge, context.theme
                    )

                    // Icon box 17 units in from the box's left and 13 down, 23 by 33, which is x
                    // 33 to 56 and y 92 to 125 at factor 1; the bounds are truncated to ints.
                    val left = batteryBox.left + 17f * scaleFactor
                    val top = batteryBox.top + 13f * scaleFactor
                    val bitmapWidth = 23f * scaleFactor
                    val bitmapHeight = 33f * scaleFactor
                    val rect = RectF(left, top, left + bitmapWidth, top + bitmapHeight)

                    chargeIc?.setBounds(
                        rect.left.toInt(), rect.top.toInt(),
                        rect.right.toInt(), rect.bottom.toInt()
                    )
                    chargeIc?.draw(canvas)
                }

                // The track starts 51 units into the box, right of the icon that ends 40 units in,
                // and is 91 by 37: x 67 to 158 and y 89 to 126 at factor 1.
                val start = RectF(
                    batteryBox.left + 51f * scaleFactor,
                    batteryBox.top + 10f * scaleFactor,
                    batteryBox.left + 51f * scaleFactor + 91f * scaleFactor,
                    batteryBox.top + 10f * scaleFactor + 37f * scaleFactor
                )

                // Scopes the track, outline and tip locals; r defined inside is not visible to the
                // level fill below.
                run {
                    paint.reset()
                    paint.flags =
                        Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                    paint.style = Paint.Style.FILL
                    paint.color = "#FFD1B8".toColorInt()
                    canvas.drawRoundRect(start, 8f * scaleFactor, 8f * scaleFactor, paint)

                    paint.reset()
                    paint.flags =
                        Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                    paint.shader = LinearGradient(
                        start.left,
                        start.top,
                        start.right,
                        start.top,
                        "#00FF4833".toColorInt(),
                        "#FF4833".toColorInt(),
                        Shader.TileMode.CLAMP
                    )

                    paint.strokeWidth = 1f * scaleFactor
                    paint.style = Paint.Style.STROKE

                    canvas.drawRoundRect(
                        inset(start, 0.5f * scaleFactor), 7.5f * scaleFactor, 7.5f * scaleFactor, paint
                    )

                    paint.reset()
                    paint.flags =
                        Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                    paint.color = "#ED6087".toColorInt()
                    paint.style = Paint.Style.FILL

                    // Battery tip on the right side of the bar
                    val h1 = start.top + 13f * scaleFactor
                    val r = 2f * scaleFactor

                    // Tip 5 units wide and 10 tall, starting 13 below the track top: x 158 to 163
                    // and y 102 to 112 at factor 1, with 2-unit corners.
                    val rectRight = start.right + 5f * scaleFactor
                    val arcLeft = rectRight - r
                    val pathBottom = h1 + 10f * scaleFactor
                    val arcBottom = pathBottom - r
                    val rPath = Path().apply {
                        moveTo(start.right, h1)
                        lineTo(arcLeft, h1)
                        arcTo(arcLeft - r, h1, arcLeft + r, h1 + r, -90f, 90f, false)
                        lineTo(rectRight, arcBottom)
                        arcTo(arcLeft, arcBottom - r, rectRight, arcBottom + r, 0f, 90f, false)
                        lineTo(start.right, pathBottom)
                        close()
                    }

                    canvas.drawPath(rPath, paint)
                }


                // Same level choice as the small variant: 80 in preview, otherwise batteryPercent
                // from the battery data.
                val batteryPercent  = extraData.let {
                    if(isPreview) {
                        80
                    }else if(it is WidgetExtraData.BatteryWidgetExtraData){
                        it.batteryPercent
                    }else{
                        0
                    }
                }

                val percentage = batteryPercent
                val percentText = "$percentage%"
                // At 80 the fill is 0.8 * 91 = 72.8 units, so its right edge is at 139.8 for
                // factor 1.
                val percent = (percentage / 100f)

                paint.reset()
                paint.isAntiAlias = false
                paint.style = Paint.Style.FILL
                paint.strokeWidth = 0f

                // Clip the level fill to the inside of the rounded bar
                val maskPath = Path()
                // The mask is built the same way as in the small variant, around the medium
                // track's 8-unit rounding.
                maskPath.fillType = Path.FillType.INVERSE_EVEN_ODD
                maskPath.addRoundRect(
                    inset(
                        start,
                        -1f * scaleFactor
                    ), 0f, 0f, Path.Direction.CCW
                )
                maskPath.addRoundRect(start, 8f * scaleFactor, 8f * scaleFactor, Path.Direction.CW)

                val saveCount = canvas.save()
                canvas.clipPath(maskPath)

                try {
                    val percentRect = RectF(
                        start.left,
                        start.top,
                        start.left + (start.width() * percent),
                        start.bottom
                    )

                    paint.shader =
                        LinearGradient(
                            percentRect.left,
                            percentRect.top,
                            percentRect.right,
                            percentRect.bottom,
                            "#FF316F".toColorInt(),
                            "#FFBE40".toColorInt(),
                            Shader.TileMode.CLAMP
                        )

                    // A literal 2-unit radius, equal to r in the tip block, because that r is
                    // scoped inside run and out of reach here.
                    canvas.drawRoundRect(
                        percentRect, 2f * scaleFactor, 2f * scaleFactor, paint
                    )
                } finally {
                    canvas.restoreToCount(saveCount)
                }

                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                paint.style = Paint.Style.FILL_AND_STROKE
                // A 19-unit label, measured and vertically centered by the same ascent and descent
                // rule as the small variant.
                paint.textSize = 19f * scaleFactor
                paint.color = Color.WHITE
                val sairaStencilOneRegular =
                    ResourcesCompat.getFont(context, R.font.saira_stencil_one_regular)
                paint.typeface = sairaStencilOneRegular

                val textWidth = paint.measureText(percentText)
                val textX = start.centerX() - textWidth / 2
                val textY =
                    start.centerY() - (paint.descent() + paint.ascent()) / 2f

                canvas.drawText(percentText, textX, textY, paint)

                // The 1-unit outline pass reuses textX and textY so it lines up exactly with the
                // filled text.
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 1f * scaleFactor
                paint.color = "#FF5835".toColorInt()
                canvas.drawText(percentText, textX, textY, paint)

                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.img_battery1_m_overlay,
                    context.theme
                )?.apply {
                    // Overlay anchored to the bottom-right corner, 133 by 141 units, drawn last.
                    setBounds(
                        bitmap.width - (133 * scaleFactor).toInt(),
                        bitmap.height - (141 * scaleFactor).toInt(),
                        bitmap.width,
                        bitmap.height
                    )
                }?.draw(canvas)



                // The same store rule applies: the whole image in preview, the overlay layer when
                // live.
                if (isPreview) {
                    bitmaps()[R.id.iv_widget_bg] = bitmap
                } else {
                    bitmaps()[R.id.iv_widget_overlay] = bitmap
                }
            } else {
                // Blank clipped background; this path leaves the overlay entry unwritten.
                bitmaps()[R.id.iv_widget_bg] = bitmap
            }
        }
    }

    /**
     * Large variant: adds a bottom-left background layer, a top-left decor and a charge icon,
     * draws the box border without an inset, and outlines the label more thickly.
     */
    class LargeBatteryWidget(override val context: Context) : BatteryWidgetBase() {
        /**
         * Here fontSize takes a single value: 100 for the digits and 60 for the colon, in dip.
         */
        override suspend fun build(
            dto: MyWidgetDto,
            state: WidgetState
        ): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.layout_appwidget_battery1_l)
            updateDimension(state.size, state, dto.extraData, null)
            bitmaps()[R.id.iv_widget_bg]?.let {
                views.setImageViewBitmap(R.id.iv_widget_bg, it)
            }

            bitmaps()[R.id.iv_widget_overlay]?.let {
                views.setImageViewBitmap(R.id.iv_widget_overlay, it)
            }
            views.setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, fontSize(100f))
            views.setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, fontSize(60f))
            views.setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, fontSize(100f))
            return views
        }

        /**
         * Drawing order: full background, then either preview digits or the switch to the overlay,
         * then bg1 at bottom right, bg2 at bottom left, decor, box fill and border, charge icon,
         * track and tip, masked level fill, label and overlay.
         */
        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)

            val scaleFactor = WidgetHelper.WidgetDimensions.scaleFactor(dimensions, context)
            var bitmap = createBitmap(
                (dimensions.width * scaleFactor).toInt(),
                (dimensions.height * scaleFactor).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
            val clipPath = Path()
            val clipRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            val radius: Float = if (isPreview) 0f else 20f * scaleFactor
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW)
            canvas.clipPath(clipPath)

            if (isPreview || extraData is WidgetExtraData.BatteryWidgetExtraData) {
                ResourcesCompat.getDrawable(
                    context.resources, R.drawable.img_battery1_l_bg, context.theme
                )?.apply {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                }?.draw(canvas)
                if (isPreview) {
                    paint.reset()
                    paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                    applyTextColor(context, context.resources, R.color.color_battery1_text, paint)
                    paint.typeface = ResourcesCompat.getFont(context, R.font.din_black)
                    // Digits at 105 units have their glyph top 12 units below the upper edge; the
                    // 64-unit colon starts lower, at 54.
                    paint.textSize = 105f * scaleFactor
                    canvas.drawText("19", 19f * scaleFactor, 12f * scaleFactor - paint.fontMetrics.ascent, paint)
                    paint.textSize = 64f * scaleFactor
                    canvas.drawText(":", 143f * scaleFactor, 54f * scaleFactor - paint.fontMetrics.ascent, paint)
                    paint.textSize = 105f * scaleFactor
                    canvas.drawText("59", 176f * scaleFactor, 12f * scaleFactor - paint.fontMetrics.ascent, paint)
                } else {
                    // Live widget: the background keeps its own bitmap, the rest goes on a fresh overlay
                    bitmaps()[R.id.iv_widget_bg] = bitmap

                    bitmap = createBitmap(
                        (dimensions.width * scaleFactor).toInt(),
                        (dimensions.height * scaleFactor).toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    // setBitmap clears the clip again, so the rounded clip is reapplied to the
                    // overlay bitmap.
                    canvas.setBitmap(bitmap)
                    canvas.clipPath(clipPath)
                }

                val bitmapBg1 = ResourcesCompat.getDrawable(
                    context.resources, R.drawable.img_battery1_l_bg1, context.theme
                )


                bitmapBg1?.apply {
                    // Bottom-right anchored, reaching 161 by 212 units in from that corner.
                    setBounds(
                        bitmap.width - (161 * scaleFactor).toInt(),
                        bitmap.height - (212 * scaleFactor).toInt(),
                        bitmap.width,
                        bitmap.height
                    )
                }?.draw(canvas)

                val chargeBitmap = ResourcesCompat.getDrawable(
                    context.resources, R.drawable.img_battery1_l_bg2, context.theme
                )

                // Anchored to the bottom-left: x 0 to 114 units, rising 144 units from the bottom
                // edge.
                chargeBitmap?.apply {
                    setBounds(
                        0,
                        bitmap.height - (144 * scaleFactor).toInt(),
                        (114 * scaleFactor).toInt(),
                        bitmap.height
                    )
                }?.draw(canvas)

                // At factor 1 the box spans x 26 to 269 and y 151 to 245, which is 243 by 94.
                val batteryBox =
                    RectF(26f * scaleFactor, 151f * scaleFactor, 269f * scaleFactor, 245f * scaleFactor)

                ResourcesCompat.getDrawable(
                    context.resources, R.drawable.img_battery1_l_decor1, context.theme
                )?.apply {
                    // left is batteryBox.left minus 26, so the 80 by 82 decor starts at x 0.
                    val left = batteryBox.left - 26f * scaleFactor
                    // The float box edge is combined with the truncated int of 61 units; at factor
                    // 1.5 that is 226.5 - 91 = 135.5, which the toInt in setBounds turns into 135.
                    val top = batteryBox.top - (61 * scaleFactor).toInt()
                    setBounds(
                        left.toInt(),
                        top.toInt(),
                        (left + 80f * scaleFactor).toInt(),
                        (top + 82f * scaleFactor).toInt()
                    )
                }?.draw(canvas)

                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                paint.style = Paint.Style.FILL
                // Plain FILL here, where the other variants use FILL_AND_STROKE for the box.
                paint.shader = LinearGradient(
                    batteryBox.left,
                    batteryBox.top,
                    batteryBox.right,
                    batteryBox.bottom,
                    Color.parseColor("#E5FFEBCF"),
                    Color.parseColor("#E5FFBE8D"),
                    Shader.TileMode.CLAMP
                )
                canvas.drawRoundRect(batteryBox, 9f * scaleFactor, 9f * scaleFactor, paint)
                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                // This border gradient ends exactly at the box's right edge, without the 10-unit
                // extension of the other variants.
                paint.shader =
                    LinearGradient(
                        batteryBox.left,
                        batteryBox.top,
                        batteryBox.right,
                        batteryBox.top,
                        Color.parseColor("#FF891D"),
                        Color.parseColor("#00ED9B60"),
                        Shader.TileMode.CLAMP
                    )

                paint.strokeWidth = 1f * scaleFactor
                paint.style = Paint.Style.STROKE

                paint.setShadowLayer(8.4f * scaleFactor, 0f, 0f, Color.parseColor("#73ED9360"))

                // The stroke is drawn on the box itself with the same 9-unit radius, so half of
                // the 1-unit stroke lies outside the filled area.
                canvas.drawRoundRect(batteryBox, 9f * scaleFactor, 9f * scaleFactor, paint)


                run {
                    val chargeIc = ResourcesCompat.getDrawable(
                        context.resources, R.drawable.img_battery1_l_charge, context.theme
                    )

                    // Icon 25.95 units in and 22 down, 35.5 by 50: x 51.95 to 87.45 and y 173 to
                    // 223 at factor 1.
                    val left = batteryBox.left + 25.95f * scaleFactor
                    val top = batteryBox.top + 22f * scaleFactor
                    val bitmapWidth = 35.5f * scaleFactor
                    val bitmapHeight = 50f * scaleFactor
                    val rect = RectF(left, top, left + bitmapWidth, top + bitmapHeight)

                    chargeIc?.setBounds(
                        rect.left.toInt(), rect.top.toInt(),
                        rect.right.toInt(), rect.bottom.toInt()
                    )
                    chargeIc?.draw(canvas)
                }

                // Track 78 units in and 15 down, 139 by 62: x 104 to 243 and y 166 to 228 at
                // factor 1.
                val start = RectF(
                    batteryBox.left + 78f * scaleFactor,
                    batteryBox.top + 15f * scaleFactor,
                    batteryBox.left + 78f * scaleFactor + 139f * scaleFactor,
                    batteryBox.top + 15f * scaleFactor + 62f * scaleFactor
                )

                run {
                    paint.reset()
                    paint.flags =
                        Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                    paint.style = Paint.Style.FILL
                    paint.color = "#FFD1B8".toColorInt()
                    // 12-unit rounding; the 11.5 outline radius and the 12 in the mask below go
                    // with it, so all three change together.
                    canvas.drawRoundRect(start, 12f * scaleFactor, 12f * scaleFactor, paint)

                    paint.reset()
                    paint.flags =
                        Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                    paint.shader = LinearGradient(
                        start.left,
                        start.top,
                        start.right,
                        start.top,
                        "#00FF4833".toColorInt(),
                        "#FF4833".toColorInt(),
                        Shader.TileMode.CLAMP
                    )

                    paint.strokeWidth = 1f * scaleFactor
                    paint.style = Paint.Style.STROKE

                    canvas.drawRoundRect(
                        inset(start, 0.5f * scaleFactor), 11.5f * scaleFactor, 11.5f * scaleFactor,
                        paint
                    )

                    paint.reset()
                    paint.flags =
                        Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                    paint.color = "#ED6087".toColorInt()
                    paint.style = Paint.Style.FILL

                    // Battery tip on the right side of the bar
                    val h1 = 20.17f * scaleFactor
                    // h1 holds only the offset from the track top; start.top is added at each use
                    // below.
                    val r = 3.6f * scaleFactor

                    val path = Path()
                    // Starting 0.24 units left of start.right makes the tip overlap the track
                    // slightly, so no seam shows between them.
                    val pathLeft = start.right - 0.24f * scaleFactor
                    path.moveTo(pathLeft, h1 + start.top)

                    // The tip is 7.63 units wide, so at factor 1 it runs from x 242.76 to 250.39,
                    // with 3.6-unit corners.
                    val rectRight = pathLeft + 7.63f * scaleFactor
                    val arcLeft = rectRight - r

                    path.lineTo(arcLeft, h1 + start.top)
                    path.arcTo(
                        arcLeft - r, h1 + start.top, arcLeft + r,
                        h1 + start.top + r, -90f, 90f, false
                    )

                    // 15.26 units tall: y 186.17 to 201.43 at factor 1.
                    val pathBottom = h1 + start.top + 15.26f * scaleFactor
                    val arcBottom = pathBottom - r
                    path.lineTo(rectRight, arcBottom)
                    path.arcTo(
                        arcLeft,
                        arcBottom - r,
                        rectRight,
                        arcBottom + r,
                        0f, 90f, false
                    )
                    // Returns to pathLeft rather than start.right, so close() draws the left side
                    // at the same x the path began.
                    path.lineTo(pathLeft, pathBottom)

                    path.close()

                    canvas.drawPath(path, paint)
                }


                // Level is 80 in preview, otherwise the battery data's batteryPercent.
                val batteryPercent  = extraData.let {
                    if(isPreview) {
                        80
                    }else if(it is WidgetExtraData.BatteryWidgetExtraData){
                        it.batteryPercent
                    }else{
                        100
                    }
                }

                val percentage = batteryPercent
                val percentText = "$percentage%"
                // At 80 the fill covers 0.8 * 139 = 111.2 units, putting its right edge at 215.2
                // for factor 1.
                val percent = (percentage / 100f)

                paint.reset()
                paint.isAntiAlias = false
                paint.style = Paint.Style.FILL
                paint.strokeWidth = 0f

                // Clip the level fill to the inside of the rounded bar
                val maskPath = Path()
                maskPath.fillType = Path.FillType.INVERSE_EVEN_ODD
                maskPath.addRoundRect(
                    inset(
                        start,
                        -1f * scaleFactor
                    ), 0f, 0f, Path.Direction.CCW
                )
                // Matches the track's 12-unit rounding so the fill's end follows the track
                // outline.
                maskPath.addRoundRect(start, 12f * scaleFactor, 12f * scaleFactor, Path.Direction.CW)

                val saveCount = canvas.save()
                canvas.clipPath(maskPath)

                try {
                    val percentRect = RectF(
                        start.left,
                        start.top,
                        start.left + (start.width() * percent),
                        start.bottom
                    )

                    paint.shader =
                        LinearGradient(
                            percentRect.left,
                            percentRect.top,
                            percentRect.right,
                            percentRect.bottom,
                            "#FF316F".toColorInt(),
                            "#FFBE40".toColorInt(),
                            Shader.TileMode.CLAMP
                        )

                    // 4-unit fill corners; the clip supplies the track's larger rounding.
                    canvas.drawRoundRect(
                        percentRect, 4f * scaleFactor, 4f * scaleFactor, paint
                    )
                } finally {
                    canvas.restoreToCount(saveCount)
                }

                paint.reset()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
                paint.style = Paint.Style.FILL_AND_STROKE
                // A 30-unit label, centered on the 139 by 62 track by the same measure-and-ascent
                // rule.
                paint.textSize = 30f * scaleFactor
                paint.color = Color.WHITE
                val sairaStencilOneRegular =
                    ResourcesCompat.getFont(context, R.font.saira_stencil_one_regular)
                paint.typeface = sairaStencilOneRegular

                val textWidth = paint.measureText(percentText)
                val textX = start.centerX() - textWidth / 2
                val textY =
                    start.centerY() - (paint.descent() + paint.ascent()) / 2f

                canvas.drawText(percentText, textX, textY, paint)

                paint.style = Paint.Style.STROKE
                // The outline is 2 units wide here, double the other variants, and uses its own
                // color.
                paint.strokeWidth = 2f * scaleFactor
                paint.color = Color.parseColor("#FF7957")
                canvas.drawText(percentText, textX, textY, paint)


                // Overlay anchored to the bottom-right corner, 132 by 183 units, drawn last above
                // everything else.
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.img_battery1_l_overlay,
                    context.theme
                )?.apply {
                    setBounds(
                        bitmap.width - (132 * scaleFactor).toInt(),
                        bitmap.height - (183 * scaleFactor).toInt(),
                        bitmap.width,
                        bitmap.height
                    )
                }?.draw(canvas)

                // The whole image goes under iv_widget_bg in preview, and the overlay layer goes
                // under iv_widget_overlay when live.
                if (isPreview) {
                    bitmaps()[R.id.iv_widget_bg] = bitmap
                } else {
                    bitmaps()[R.id.iv_widget_overlay] = bitmap
                }
            } else {
                // Blank clipped background; the overlay entry is not written on this path.
                bitmaps()[R.id.iv_widget_bg] = bitmap
            }
        }
    }
}
