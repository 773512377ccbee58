/*
 * Renders three sizes of a battery home-screen widget, each into one background bitmap. Each
 * nested renderer's drawWidget creates a bitmap from the widget dimensions times a scale factor,
 * clips it to a rounded rectangle, draws a background drawable and a battery indicator, then
 * stores the bitmap in bitmaps under iv_widget_bg. build inflates the matching RemoteViews layout,
 * attaches whatever bitmap is stored under that key, and sets text sizes on the layout's clock and
 * date views. In preview mode the renderers also paint fixed clock and date text and use a fixed
 * battery percent. Otherwise they read the percent from BatteryWidgetExtraData, and with neither
 * they store a blank clipped bitmap.
 */
package app.widget.battery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import android.widget.RemoteViews
import compat.ResourceCompat
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import app.provider.WidgetRenderer
import widgets.Appwidget as WidgetState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shared base for the three size variants; it declares nothing of its own, so each subclass
 * supplies context, build and drawWidget and uses bitmaps, preview, updateDimension and toPx from
 * WidgetRenderer.
 */
abstract class BatteryWidget2 : WidgetRenderer() {

    /**
     * Small variant: a circular gradient progress ring, with the percent written in the lower-left
     * corner.
     */
    class SmallBatteryWidget(override val context: Context) : BatteryWidget2() {

        /**
         * updateDimension runs first with the state's size and the widget's extra data. The next
         * line attaches whatever is stored under iv_widget_bg at that moment, so drawWidget's
         * output for this key must already be in place.
         */
        override suspend fun build(widget: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, widget.extraData, null)
            val remoteView = RemoteViews(context.packageName, R.layout.layout_appwidget_battery4_s)
            remoteView.setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
            // The hour and minute views get 46 and the colon 37, close to the 46 and 37.4 base
            // sizes the preview branch uses for the digits it draws itself.
            remoteView.setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, 46f.toPx())
            remoteView.setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, 37f.toPx())
            remoteView.setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, 46f.toPx())
            return remoteView
        }

        override fun drawWidget(widgetDimensions: WidgetHelper.WidgetDimensions, extraData: WidgetExtraData?, date: Date) {
            super.drawWidget(widgetDimensions, extraData, date)
            // Every coordinate below is a design value multiplied by this scale, so the layout
            // keeps its proportions at any bitmap size.
            val scale = WidgetHelper.WidgetDimensions.scale(widgetDimensions, context)
            val bitmap = Bitmap.createBitmap(
                (widgetDimensions.width * scale).toInt(),
                (widgetDimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val textPaint = TextPaint()
            val path = Path()
            // The corner radius is 0 in preview, so the preview fills a plain rectangle; otherwise
            // it is 20 design units. The clip on the next statement keeps all later drawing inside
            // this shape.
            path.addRoundRect(
                RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                if (preview) 0.0f else 20f * scale,
                if (preview) 0.0f else 20f * scale,
                Path.Direction.CW
            )
            canvas.clipPath(path)

            // Without preview and without battery data, this block is skipped and the bitmap stays
            // fully transparent. It is still stored at the end, so build always has a bitmap for
            // this key.
            if (preview || extraData is WidgetExtraData.BatteryWidgetExtraData) {
                // The loader may return null; the ?. calls then skip the background and the rest
                // still draws.
                val backgroundDrawable = ResourceCompat.DrawableLoader.load(context.resources, R.drawable.img_battery4_s_bg, context.theme)
                backgroundDrawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                backgroundDrawable?.draw(canvas)

                // In preview, fixed digits are painted into the bitmap; in the live widget, the
                // layout's own clock views show the time.
                if (preview) {
                    textPaint.reset()
                    textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    textPaint.color = ResourceCompat.ColorLoader.load(context.resources, R.color.color_3a4d12, context.theme)
                    textPaint.typeface = ResourceCompat.loadFont(R.font.arial_rounded_bold, context)
                    textPaint.textSize = 46f * scale

                    val topHour = "08"
                    // fontMetrics.ascent is negative, so 16*scale - ascent puts the top of the
                    // tallest glyphs 16 units below the top edge, rather than putting the baseline
                    // there.
                    canvas.drawText(
                        topHour,
                        11f * scale,
                        16f * scale - textPaint.fontMetrics.ascent,
                        textPaint
                    )

                    // Vẽ dấu ":" ở giữa
                    textPaint.textSize = 37.4f * scale
                    // The colon is centred in a 38-unit slot that starts at x = 58 units. For
                    // example, at scale 1 with a colon 8 px wide, x = 58 + (38 - 8) / 2 = 73.
                    canvas.drawText(
                        ":",
                        58f * scale + (38f * scale - textPaint.measureText(":")) / 2f,
                        24f * scale - textPaint.fontMetrics.ascent,
                        textPaint
                    )

                    textPaint.textSize = 46f * scale
                    val bottomHour = "19"
                    canvas.drawText(
                        bottomHour,
                        84f * scale,
                        16f * scale - textPaint.fontMetrics.ascent,
                        textPaint
                    )
                }

                // The preview shows 80%. Otherwise the cast holds, because the guard above only
                // enters this block when preview is set or extraData already has this type.
                val batteryPercent: Int = if (preview) 80 else (extraData as WidgetExtraData.BatteryWidgetExtraData).batteryPercent
                val batteryText = "$batteryPercent%"

                // A 66-by-66-unit square at (82, 69); the ring is built inside it.
                val batteryProgressRect = RectF(
                    82f * scale,
                    69f * scale,
                    148f * scale,
                    135f * scale,
                )

                textPaint.reset()
                textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                textPaint.style = Paint.Style.FILL
                val progressArcPath = Path()
                // The outline below is one closed path, so WINDING fills the whole band between
                // its outer and inner edges.
                progressArcPath.fillType = Path.FillType.WINDING

                // The ring's outer and inner edges are arcs inscribed in these two rectangles. The
                // gap between their left edges becomes the band thickness used for the caps.
                val outerRadius = insetRect(batteryProgressRect, 0.62f.times(scale))
                val innerRadius = insetRect(batteryProgressRect, 8.4f.times(scale))

                // In the math convention (counterclockwise, y up), 210° is the lower-left of the
                // circle. arcTo measures angles clockwise from 3 o'clock with y down, so the same
                // point is -210 there, which is why the arcTo calls use -210.
                val beginAngle = 210.0
                // The sweep is the percent of a full circle: 80% gives 288°, 100% gives 360°, and
                // 0% gives 0°, which leaves only the two caps.
                val sweepAngle = batteryPercent.times(360f).div(100f)

                // x = cx + r·cos and y = cy - r·sin; the minus turns math-style y into screen y.
                // This puts the pen on the outer edge at the start angle. r is half the outer
                // rectangle's width, so it treats that rectangle as a square.
                progressArcPath.moveTo(
                    (outerRadius.centerX() + outerRadius.width() / 2.0 * cos(Math.toRadians(beginAngle))).toFloat(),
                    (outerRadius.centerY() - outerRadius.width() / 2.0 * sin(Math.toRadians(beginAngle))).toFloat()
                )

                // A positive sweep runs clockwise on screen along the outer edge. With forceMoveTo
                // false, the arc joins the current point instead of starting a new contour.
                progressArcPath.arcTo(outerRadius, -210f, sweepAngle, false)

                // Rounded cap at the end of the progress arc
                val strokeWidth = innerRadius.left - outerRadius.left
                // (outer width + inner width) / 4 is the average of the two half-widths, which is
                // the radius of the band's midline. Each cap is a half-circle whose diameter is
                // strokeWidth, centred on that midline.
                val radius = (outerRadius.width() + innerRadius.width()) / 4f
                // The end cap sits at the end angle, 210 - sweep in math terms and -210 + sweep in
                // arcTo terms. It starts on the outer edge and sweeps 180° forward, landing on the
                // inner edge.
                progressArcPath.arcTo(
                    (outerRadius.centerX() + radius * cos(Math.toRadians(210.0 - sweepAngle)) - strokeWidth / 2f).toFloat(),
                    (outerRadius.centerY() - radius * sin(Math.toRadians(210.0 - sweepAngle)) - strokeWidth / 2f).toFloat(),
                    (outerRadius.centerX() + radius * cos(Math.toRadians(210.0 - sweepAngle)) + strokeWidth / 2f).toFloat(),
                    (outerRadius.centerY() - radius * sin(Math.toRadians(210.0 - sweepAngle)) + strokeWidth / 2f).toFloat(),
                    (-210f + sweepAngle),
                    180f,
                    false
                )
                // A negative sweep traces the inner edge back, counterclockwise, from the end
                // angle to the start angle.
                progressArcPath.arcTo(innerRadius, -210f + sweepAngle, sweepAngle.unaryMinus(), false)
                // Rounded cap at the start of the progress arc
                progressArcPath.arcTo(
                    (outerRadius.centerX() + radius * cos(Math.toRadians(beginAngle)) - strokeWidth / 2f).toFloat(),
                    (outerRadius.centerY() - radius * sin(Math.toRadians(beginAngle)) - strokeWidth / 2f).toFloat(),
                    (outerRadius.centerX() + radius * cos(Math.toRadians(beginAngle)) + strokeWidth / 2f).toFloat(),
                    (outerRadius.centerY() - radius * sin(Math.toRadians(beginAngle)) + strokeWidth / 2f).toFloat(),
                    -210f - 180f,
                    180f,
                    false
                )

                // A horizontal gradient across the progress square, from the first colour at its
                // left edge to the second at its right. CLAMP repeats the edge colours beyond
                // those bounds.
                textPaint.shader = LinearGradient(
                    batteryProgressRect.left,
                    batteryProgressRect.centerY(),
                    batteryProgressRect.right,
                    batteryProgressRect.centerY(),
                    intArrayOf(Color.parseColor("#BBD47F"), Color.parseColor("#7FD4D0")),
                    null,
                    Shader.TileMode.CLAMP
                )
                // The paint style was set to FILL earlier, so the closed outline is filled rather
                // than stroked.
                canvas.drawPath(progressArcPath, textPaint)

                textPaint.reset()
                textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                textPaint.textSize = 22f * scale
                textPaint.typeface = ResourceCompat.loadFont(R.font.roboto_medium, context)
                textPaint.color = ResourceCompat.ColorLoader.load(context.resources, R.color.color_3b4914, context.theme)
                textPaint.measureText(batteryText)

                // The baseline is the bitmap height minus 22 units minus the descent, so
                // descenders end 22 units above the bottom edge; the text starts 22 units from the
                // left.
                canvas.drawText(
                    batteryText,
                    22f * scale,
                    bitmap.height - 22f * scale - textPaint.fontMetrics.descent,
                    textPaint
                )
                textPaint.reset()
            }

            // The bitmap is stored whether or not anything was drawn into it.
            bitmaps[R.id.iv_widget_bg] = bitmap
        }
    }

    /**
     * Medium variant: a horizontal battery with a proportional fill, a label and the percent, plus
     * preview-only clock and date art.
     */
    class MediumBatteryWidget(override val context: Context) : BatteryWidget2() {

        override suspend fun build(widget: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, widget.extraData, null)
            val remoteView = RemoteViews(context.packageName, R.layout.layout_appwidget_battery4_m)
            remoteView.setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
            // The layout's clock and date views get 45, 12 and 13, the same base sizes the preview
            // branch uses for the text it draws.
            remoteView.setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, 45f.toPx())
            remoteView.setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, 45f.toPx())
            remoteView.setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, 12f.toPx())
            remoteView.setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, 13f.toPx())
            return remoteView
        }

        override fun drawWidget(widgetDimensions: WidgetHelper.WidgetDimensions, extraData: WidgetExtraData?, date: Date) {
            super.drawWidget(widgetDimensions, extraData, date)
            val scale = WidgetHelper.WidgetDimensions.scale(widgetDimensions, context)
            val bitmap = Bitmap.createBitmap(
                (widgetDimensions.width * scale).toInt(),
                (widgetDimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val textPaint = TextPaint()
            val path = Path()
            path.addRoundRect(
                RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                if (preview) 0.0f else 20f * scale,
                if (preview) 0.0f else 20f * scale,
                Path.Direction.CW
            )
            canvas.clipPath(path)

            // Same guard as the small variant: without preview or battery data, the clipped bitmap
            // is stored blank.
            if (preview || extraData is WidgetExtraData.BatteryWidgetExtraData) {
                val backgroundDrawable = ResourceCompat.DrawableLoader.load(context.resources, R.drawable.img_battery4_m_bg, context.theme)
                backgroundDrawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                backgroundDrawable?.draw(canvas)

                if (preview) {
                    textPaint.reset()
                    textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    textPaint.color = ResourceCompat.ColorLoader.load(context.resources, R.color.color_3a4d12, context.theme)
                    textPaint.typeface = ResourceCompat.loadFont(R.font.arial_rounded_bold, context)
                    textPaint.textSize = 45f * scale

                    val topHour = "08"
                    canvas.drawText(
                        topHour,
                        34f * scale,
                        11f * scale - textPaint.fontMetrics.ascent,
                        textPaint
                    )

                    // The decorative drawables get fixed rectangles in design units; toInt
                    // truncates each scaled edge to a whole pixel.
                    val decorDrawable1 = ResourceCompat.DrawableLoader.load(context.resources, R.drawable.img_battery4_m_decor1, context.theme)
                    decorDrawable1?.setBounds(
                        86f.times(scale).toInt(),
                        15f.times(scale).toInt(),
                        129.5f.times(scale).toInt(),
                        59f.times(scale).toInt()
                    )
                    decorDrawable1?.draw(canvas)
                    val decorDrawable2 = ResourceCompat.DrawableLoader.load(context.resources, R.drawable.img_battery4_m_decor2, context.theme)
                    decorDrawable2?.setBounds(
                        32f.times(scale).toInt(),
                        67.44f.times(scale).toInt(),
                        63.35f.times(scale).toInt(),
                        98f.times(scale).toInt()
                    )
                    decorDrawable2?.draw(canvas)

                    textPaint.textSize = 45f * scale
                    val bottomHour = "19"
                    canvas.drawText(
                        bottomHour,
                        66f * scale,
                        51f * scale - textPaint.fontMetrics.ascent,
                        textPaint
                    )

                    // One SimpleDateFormat parses the fixed preview string with the app's locale.
                    // applyPattern then switches the pattern, so the same Date is formatted twice
                    // below.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                    val now = dateFormat.parse("2024-09-20")
                    val dateRect = Rect(
                        30f.times(scale).toInt(),
                        104f.times(scale).toInt(),
                        131f.times(scale).toInt(),
                        119f.times(scale).toInt()
                    )

                    val dateBackground = ResourceCompat.DrawableLoader.load(context.resources, R.drawable.shape_battery4_date_bg, context.theme)
                    dateBackground?.bounds = dateRect
                    dateBackground?.draw(canvas)
                    dateFormat.applyPattern("MMM dd,yyyy")
                    val formatDate = dateFormat.format(now)
                    textPaint.typeface = Typeface.SANS_SERIF
                    textPaint.textSize = 12f.times(scale)
                    textPaint.color = ResourceCompat.ColorLoader.load(context.resources, R.color.color_e2f0d2, context.theme)
                    // The text is centred on both axes of dateRect. x = centerX - width / 2, and y
                    // = centerY - (ascent + descent) / 2. For example, ascent -11 and descent 3
                    // put the baseline 4 px below centerY, which centres the glyph box.
                    canvas.drawText(
                        formatDate,
                        dateRect.centerX() - textPaint.measureText(formatDate) / 2f,
                        dateRect.centerY() - (textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2f,
                        textPaint
                    )
                    // EEEE gives the full weekday name in the formatter's locale.
                    dateFormat.applyPattern("EEEE")
                    val formatDate2 = dateFormat.format(now)
                    textPaint.typeface = ResourceCompat.loadFont(R.font.roboto_medium, context)
                    textPaint.textSize = 13f.times(scale)
                    textPaint.color = ResourceCompat.ColorLoader.load(context.resources, R.color.color_ff701d, context.theme)
                    // The weekday is centred under the same horizontal centre, with its top at 121
                    // units, just below dateRect's bottom edge at 119.
                    canvas.drawText(
                        formatDate2,
                        dateRect.centerX() - textPaint.measureText(formatDate2) / 2f,
                        121f * scale - textPaint.fontMetrics.ascent,
                        textPaint
                    )
                }

                val batteryPercent: Int = if (preview) 100 else (extraData as WidgetExtraData.BatteryWidgetExtraData).batteryPercent
                // The battery frame covers 100 by 53 units; the outline drawable and the fill are
                // placed from it.
                val batteryRect = RectF(
                    186f.times(scale),
                    41f.times(scale),
                    286f.times(scale),
                    94f.times(scale)
                )

                val batteryColor = ResourceCompat.ColorLoader.load(context.resources, R.color.color_bbd47f, context.theme)
                val textColor = ResourceCompat.ColorLoader.load(context.resources, R.color.color_3b4914, context.theme)
                textPaint.reset()
                textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                textPaint.color = batteryColor
                val radiusRect = 10.1266f.times(scale)
                // The fill area is inset 8.86 units from the frame's left, top and bottom. Its
                // right edge is measured from the bitmap's width (51.86 + 8.86 units in from the
                // right edge), not from batteryRect.
                val rect = RectF(
                    batteryRect.left + 8.86f.times(scale),
                    batteryRect.top + 8.86f.times(scale),
                    bitmap.width - 51.86f.times(scale) - 8.86f.times(scale),
                    batteryRect.bottom - 8.86f.times(scale)
                )
                val rectFPath = Path()
                rectFPath.addRoundRect(rect, radiusRect, radiusRect, Path.Direction.CW)
                // The clip is applied after saving, and restoreToCount in finally removes only
                // this clip, leaving the outer rounded clip. Without it, the outline and text
                // drawn next would be cut to the fill area.
                val batterySaveCount = canvas.save()
                canvas.clipPath(rectFPath)
                try {
                    // The fill width is proportional to the percent, so 50% fills half of rect.
                    // The rounded clip shapes the fill's ends and cuts anything that would extend
                    // past rect.
                    canvas.drawRect(
                        rect.left,
                        rect.top,
                        rect.left + rect.width().times(batteryPercent).div(100f),
                        rect.bottom,
                        textPaint
                    )
                } finally {
                    canvas.restoreToCount(batterySaveCount)
                }

                // The outline drawable is drawn after the fill, so it lies on top of it.
                val batteryDrawable = ResourceCompat.DrawableLoader.load(context.resources, R.drawable.img_battery4_m_battery, context.theme)
                batteryDrawable?.setBounds(
                    batteryRect.left.toInt(),
                    batteryRect.top.toInt(),
                    batteryRect.right.toInt(),
                    batteryRect.bottom.toInt()
                )
                batteryDrawable?.draw(canvas)

                textPaint.reset()
                textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                textPaint.textSize = 14f.times(scale)
                textPaint.color = textColor
                // uppercase(Locale.ROOT) gives the same result on every device, regardless of
                // locale-specific casing rules such as the Turkish dotted i.
                val batteryText = context.getText(2132017229).toString()
                textPaint.typeface = ResourceCompat.loadFont(R.font.roboto_bold, context)
                // Subtracting half of ascent + descent from 120 units centres the text vertically
                // on that line.
                val baseLine = 120.0f.times(scale) - (textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2.0f
                canvas.drawText(
                    batteryText.uppercase(Locale.ROOT),
                    155f.times(scale),
                    baseLine,
                    textPaint
                )
                val battery = "${batteryPercent}%"
                textPaint.typeface = ResourceCompat.loadFont(R.font.roboto_medium, context)
                textPaint.textSize = 15f.times(scale)
                // Subtracting the measured width right-aligns the percent 32 units from the
                // bitmap's right edge. It is centred vertically on the same 120-unit line as the
                // label, at its own 15-unit size.
                canvas.drawText(
                    battery,
                    bitmap.width - 32f.times(scale) - textPaint.measureText(battery),
                    120.0f.times(scale) - (textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2.0f,
                    textPaint
                )
            }

            bitmaps[R.id.iv_widget_bg] = bitmap
        }

    }

    /**
     * Large variant: a big clock, a divider and a date in preview, plus a battery with a fill and
     * a centred percent.
     */
    class LargeBatteryWidget(override val context: Context) : BatteryWidget2() {

        override suspend fun build(widget: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, widget.extraData, null)
            val remoteView = RemoteViews(context.packageName, R.layout.layout_appwidget_battery4_l)
            remoteView.setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
            // The time view gets 100 and the date and weekday views 20, matching the 101 and 20
            // the preview branch draws at.
            remoteView.setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, 100f.toPx())
            remoteView.setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, 20f.toPx())
            remoteView.setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, 20f.toPx())

            return remoteView
        }

        override fun drawWidget(widgetDimensions: WidgetHelper.WidgetDimensions, extraData: WidgetExtraData?, date: Date) {
            super.drawWidget(widgetDimensions, extraData, date)
            val scale = WidgetHelper.WidgetDimensions.scale(widgetDimensions, context)
            val createBitmap = Bitmap.createBitmap(
                (widgetDimensions.width * scale).toInt(),
                (widgetDimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(createBitmap)
            val paint = TextPaint()
            val path = Path()
            path.addRoundRect(
                RectF(0.0f, 0.0f, createBitmap.width.toFloat(), createBitmap.height.toFloat()),
                if (preview) 0.0f else 20f * scale,
                if (preview) 0.0f else 20f * scale,
                Path.Direction.CW
            )
            canvas.clipPath(path)
            // Without preview or battery data, the clipped but empty bitmap is stored and nothing
            // else is drawn.
            if (!preview && extraData !is WidgetExtraData.BatteryWidgetExtraData) {
                bitmaps[R.id.iv_widget_bg] = createBitmap
                return
            }
            val drawable = ResourceCompat.DrawableLoader.load(context.resources, R.drawable.img_battery4_l_bg, context.theme)

            drawable?.setBounds(0, 0, createBitmap.width, createBitmap.height)
            drawable?.draw(canvas)
            if (preview) {
                paint.reset()
                // The same flags as the smaller widgets set.
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                paint.color = ResourceCompat.ColorLoader.load(context.resources, R.color.color_3a4d12, context.theme)
                paint.typeface = ResourceCompat.loadFont(R.font.arial_rounded_bold, context)
                paint.textSize = scale * 101f
                val textTime = "08:19"
                // The whole "hh:mm" string is drawn in one call, with the top of its glyphs 2
                // units below the top edge.
                canvas.drawText(
                    textTime,
                    19f * scale,
                    2f * scale - paint.fontMetrics.ascent,
                    paint
                )

                // Vẽ đường kẻ ảo
                paint.alpha = 153 // 60%
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 1f * scale
                canvas.drawLine(
                    24f * scale,
                    118.5f * scale,
                    24f * scale + 273f * scale,
                    118.5f * scale,
                    paint
                )
                // The same paint is reused for the date, so it goes back to FILL and full opacity
                // first.
                paint.style = Paint.Style.FILL
                paint.alpha = 255
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                // parse returns a nullable Date on Android, so it is asserted non-null here. The
                // literal matches the yyyy-MM-dd pattern.
                val parse: Date = simpleDateFormat.parse("2024-09-20")!!
                // The parsed Date is reused: first as a month-day-year string, then with EEE as a
                // short weekday name.
                simpleDateFormat.applyPattern("MMM dd,yyyy")
                val format = simpleDateFormat.format(parse)
                paint.typeface = ResourceCompat.loadFont(R.font.roboto_bold, context)
                paint.textSize = 20f * scale
                canvas.drawText(
                    format,
                    25f * scale,
                    125f * scale - paint.fontMetrics.ascent,
                    paint
                )
                simpleDateFormat.applyPattern("EEE")
                val format2 = simpleDateFormat.format(parse)
                paint.textSize = 20f * scale
                // Subtracting the measured width right-aligns the weekday 31 units from the right
                // edge, on the same line as the date.
                canvas.drawText(
                    format2,
                    createBitmap.width - 31f * scale - paint.measureText(format2),
                    125f * scale - paint.fontMetrics.ascent,
                    paint
                )
            }
            // The preview shows a full battery; otherwise the cast holds, because of the early
            // return above.
            val batteryPercent: Int = if (preview) 100 else (extraData as WidgetExtraData.BatteryWidgetExtraData).batteryPercent
            val batteryRect = RectF(
                44f.times(scale),
                195f.times(scale),
                159f.times(scale),
                252f.times(scale)
            )

            val batteryColor = ResourceCompat.ColorLoader.load(context.resources, R.color.color_bbd47f, context.theme)
            val textColor = ResourceCompat.ColorLoader.load(context.resources, R.color.color_3b4914, context.theme)

            paint.reset()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
            paint.color = batteryColor
            val radiusRect = 10.9367f.times(scale)

            // The fill area is inset 10 units from the frame's left, top and bottom; its right
            // edge is fixed at 139 units.
            val rect = RectF(
                batteryRect.left + 10f.times(scale),
                batteryRect.top + 10f.times(scale),
                149f.times(scale) - 10f.times(scale),
                batteryRect.bottom - 10f.times(scale)
            )
            val rectFPath = Path()
            rectFPath.addRoundRect(rect, radiusRect, radiusRect, Path.Direction.CW)
            // The clip is scoped the same way as in the medium variant, so the outline and text
            // drawn later are not cut to the fill area.
            val batterySaveCount = canvas.save()
            canvas.clipPath(rectFPath)
            try {
                // At scale 1, rect spans 54 to 139, which is 85 units, so 40% fills 34 units.
                canvas.drawRect(
                    rect.left,
                    rect.top,
                    rect.left + rect.width().times(batteryPercent).div(100f),
                    rect.bottom,
                    paint
                )
            } finally {
                canvas.restoreToCount(batterySaveCount)
            }

            // The outline drawable goes on top of the fill.
            val batteryDrawable = ResourceCompat.DrawableLoader.load(context.resources, R.drawable.img_battery4_l_battery, context.theme)
            batteryDrawable?.setBounds(
                batteryRect.left.toInt(),
                batteryRect.top.toInt(),
                batteryRect.right.toInt(),
                batteryRect.bottom.toInt()
            )
            batteryDrawable?.draw(canvas)

            paint.reset()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
            paint.textSize = 32f.times(scale)
            paint.color = textColor
            val text = "$batteryPercent%"
            paint.typeface = ResourceCompat.loadFont(R.font.roboto_medium, context)
            // With CENTER alignment, x = 131 units is the horizontal middle of the text, not its
            // left edge.
            paint.textAlign = Paint.Align.CENTER
            // fontMetrics.bottom is the lowest extent of any glyph, so the percent's lowest point
            // sits 40 units above the bitmap's bottom edge.
            canvas.drawText(
                text,
                131f.times(scale),
                createBitmap.height - 40f.times(scale) - paint.fontMetrics.bottom,
                paint
            )
            // This stores the finished bitmap for build to attach to iv_widget_bg.
            bitmaps[R.id.iv_widget_bg] = createBitmap

        }
    }

}
