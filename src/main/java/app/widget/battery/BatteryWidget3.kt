/*
 * Draws a battery-status widget at three sizes into one bitmap and hands that bitmap to a
 * RemoteViews layout. In each subclass, drawWidget scales the bitmap to the widget's dimensions
 * and clips it to a rounded rectangle. It then paints a background drawable, fixed sample clock
 * and date text when in preview, a gradient progress bar sized by the battery percent, a status
 * label with the percent, and a charge icon. It stores the result in bitmaps() under
 * R.id.iv_widget_bg. build calls updateDimension, reads that same entry into the layout's image
 * view, and sets the layout's text sizes to the values the preview paints, each passed through
 * scale().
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
import androidx.core.graphics.withSave
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import app.widget.dto.WidgetExtraData.BatteryWidgetExtraData
import app.provider.WidgetRenderer
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper.WidgetDimensions
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The three subclasses follow the same drawing sequence. They differ only in design coordinates,
 * drawables, font sizes and the layout that build inflates.
 */
sealed class BatteryWidget3 : WidgetRenderer() {
    /**
     * Small layout: the preview shows hour, colon and minute only, with no date.
     */
    class SmallBatteryWidget(override val context: Context) : BatteryWidget3() {
        override
        /**
         * Every coordinate is a design unit multiplied by scale, so the same numbers fit any
         * widget size. The text lines place their top edge at y by passing y - fontMetrics.ascent
         * as the baseline; ascent is negative, so the baseline falls below y.
         */
        fun drawWidget(dimensions: WidgetDimensions, extraData: WidgetExtraData?, now: Date) {
            super.drawWidget(dimensions, extraData, now)
            // The bitmap size is the widget dimensions times this scale, truncated to whole pixels
            // by toInt().
            val scale = WidgetDimensions.computeScale(dimensions, context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val paint = TextPaint()
            // In preview the corner radii are 0, so the preview bitmap keeps square corners.
            // Otherwise the corners are rounded by 20 design units.
            val path = Path().apply {
                addRoundRect(
                    RectF(
                        0F, 0F, bitmap.width.toFloat(), bitmap.height.toFloat()
                    ), if (isPreview) 0F else 20F * scale, if (isPreview) 0F else 20F * scale,
                    Path.Direction.CW
                )
            }
            // The clip is set before any drawing, so the background, bar and icon are all cut to
            // the rounded outline.
            canvas.clipPath(path)
            // Without battery data outside preview, only the clipped, empty bitmap is stored. This
            // still leaves an entry under iv_widget_bg for build to read.
            if (!isPreview && extraData !is BatteryWidgetExtraData) {
                bitmaps().put(R.id.iv_widget_bg, bitmap)
                return
            }
            // The drawable is stretched over the whole bitmap. If the lookup returns null, the
            // safe calls skip the drawing.
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery5_s_bg, context.theme)?.apply {
                setBounds(0, 0, bitmap.width, bitmap.height)
            }?.draw(canvas)
            // The preview shows a fixed sample time.
            if (isPreview) {
                // reset() clears any earlier paint state before the clock font and color are
                // applied.
                paint.apply {
                    reset()
                    flags = Paint.ANTI_ALIAS_FLAG or
                            Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    color = ResourcesCompat.getColor(context.resources, R.color.color_939393, context.theme)
                    typeface = ResourcesCompat.getFont(context, R.font.arial_rounded_bold)
                    textSize = 42F * scale
                }
                // Hour digits start at x = 16 with their top edge at y = 10, in design units.
                canvas.drawText(
                    "08",
                    16F * scale,
                    10F * scale - paint.fontMetrics.ascent,
                    paint
                )
                paint.apply { textSize = 42F * scale }
                // The colon is centered in a 26-unit slot that starts at 63. If the colon measures
                // 10 at scale 1, x = 63 + 8 = 71.
                canvas.drawText(
                    ":",
                    63F * scale + (26F * scale - paint.measureText(":")) / 2F,
                    10F * scale - paint.fontMetrics.ascent,
                    paint
                )
                paint.apply { textSize = 42F * scale }
                canvas.drawText(
                    "59",
                    85F * scale,
                    10F * scale - paint.fontMetrics.ascent,
                    paint
                )
            }
            // This radius serves both as the bar's corner radius and as the status text size.
            val radius = 14F * scale
            val bottom = RectF(
                8F * scale, 73F * scale, 147F * scale, 144F * scale
            )
            // Preview always shows 80. Live data reads batteryPercent and falls back to 0 when
            // that value is null.
            val percent =
                if (isPreview) 80 else (extraData as? BatteryWidgetExtraData)?.batteryPercent ?: 0
            // Progress bar whose width follows the battery percentage.
            val top = RectF(
                bottom.left + 10F * scale, bottom.top + 47F * scale,
                bottom.left + 10F * scale
                        + (bottom.right - bottom.left - 20F * scale) * percent / 100,
                bottom.bottom - 12F * scale
            )
            // The bar sits inside the bottom box, inset 10 units on each side. Its width is (139 −
            // 20) × percent / 100, so at scale 1 and 80% it spans x 18 to 113.2 and y 120 to 132.
            // The arithmetic is done in Float, so no integer truncation occurs.
            paint.apply {
                reset()
                flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                // The gradient runs from the bar's left edge to its right edge, so the full
                // two-color sweep is squeezed into the filled part at any percent.
                shader = LinearGradient(
                    top.left, top.top, top.right, top.top, Color.parseColor(
                        "#FFBECC"
                    ), Color.parseColor("#85B8FF"), Shader.TileMode.CLAMP
                )
                style = Paint.Style.FILL
            }
            // The gradient shader is applied only to this rounded rectangle.
            canvas.drawRoundRect(top, radius, radius, paint)
            // With a percent of 80 this builds the string "80%".
            val percentStr = buildString { append(percent).append('%') }
            val status = context.getText(R.string.battery_status)
            val accentColor = ResourcesCompat.getColor(context.resources, R.color.color_f97c8a, context.theme)
            val secondaryColor = ResourcesCompat.getColor(context.resources, R.color.color_939393, context.theme)
            // The paint is reset again inside the save block. Without that, the bar's gradient
            // shader would still fill the status and percent text.
            canvas.withSave {
                paint.apply {
                    reset()
                    flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    color = accentColor
                    style = Paint.Style.FILL
                    textSize = radius
                    typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                }
                // The status label starts 10 units in from the box's left edge, with its top 8
                // units below the box's top.
                canvas.drawText(
                    status, 0, status.length,
                    bottom.left + 10F * scale,
                    bottom.top + 8F * scale - paint.fontMetrics.ascent,
                    paint
                )
                // Only the color changes here, so the percent line keeps the label's font and
                // size. It sits 18 units lower than the label.
                paint.apply { color = secondaryColor }
                canvas.drawText(
                    percentStr, 0, percentStr.length,
                    bottom.left + 10F * scale,
                    bottom.top + 26F * scale - paint.fontMetrics.ascent,
                    paint
                )
            }
            // The icon's right edge is 16 units inside the box. At scale 1 its bounds are x 118 to
            // 131 and y 87 to 107, a 13 × 20 area.
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery5_l_charge, context.theme)
                ?.apply {
                    val right = bottom.right - 16F * scale
                    val top = bottom.top + 14F * scale
                    setBounds(
                        (right - 13F * scale).toInt(), top.toInt(), right.toInt(),
                        (top + 20F * scale).toInt()
                    )
                }?.draw(canvas)
            // build later reads the bitmap from bitmaps() under this same id.
            bitmaps().put(R.id.iv_widget_bg, bitmap)
        }

        /**
         * updateDimension receives the state's size and the DTO's extra data first. The image view
         * then takes the bitmap that drawWidget stored under iv_widget_bg.
         */
        override suspend fun build(
            dto: MyWidgetDto, state: WidgetState
        ): Any {
            updateDimension(state.size, state, dto.extraData, null)
            return RemoteViews(
                context.packageName, R.layout.layout_appwidget_battery5_s
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg, bitmaps()[R.id.iv_widget_bg]
                )
                // The three clock text views get the same 42-unit size the preview paints, so the
                // live clock matches the preview.
                setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, scale(42F))
                setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, scale(42F))
                setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, scale(42F))
            }
        }
    }

    /**
     * Medium layout: the preview adds a month-day line and a weekday in a column to the right of
     * the clock.
     */
    class MediumBatteryWidget(override val context: Context) : BatteryWidget3() {
        override
        /**
         * The steps match the small variant, with wider spacing and a date column that starts at x
         * = 136.
         */
        fun drawWidget(dimensions: WidgetDimensions, extraData: WidgetExtraData?, now: Date) {
            super.drawWidget(dimensions, extraData, now)
            val scale = WidgetDimensions.computeScale(dimensions, context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val paint = TextPaint()
            val path = Path().apply {
                addRoundRect(
                    RectF(
                        0F, 0F, bitmap.width.toFloat(), bitmap.height.toFloat()
                    ), if (isPreview) 0F else 20F * scale, if (isPreview) 0F else 20F * scale,
                    Path.Direction.CW
                )
            }
            canvas.clipPath(path)
            // This is the same empty-bitmap fallback as the small variant when there is no battery
            // data.
            if (!isPreview && extraData !is BatteryWidgetExtraData) {
                bitmaps().put(R.id.iv_widget_bg, bitmap)
                return
            }
            // The medium background drawable fills the whole bitmap.
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery5_m_bg, context.theme)?.apply {
                setBounds(0, 0, bitmap.width, bitmap.height)
            }?.draw(canvas)
            // The preview shows a fixed sample time and date.
            if (isPreview) {
                paint.apply {
                    reset()
                    flags =
                        Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or
                                Paint.DITHER_FLAG
                    color = ResourcesCompat.getColor(context.resources, R.color.color_939393, context.theme)
                    typeface = ResourcesCompat.getFont(context, R.font.arial_rounded_bold)
                    textSize = 36F * scale
                }
                // Digits are 36 units tall here. The hour starts at x = 30 and the minute at x =
                // 91.
                canvas.drawText(
                    "08",
                    30F * scale,
                    14F * scale - paint.fontMetrics.ascent,
                    paint
                )
                paint.apply { textSize = 36F * scale }
                // The colon is centered in a 22-unit slot starting at 71.
                canvas.drawText(
                    ":",
                    71F * scale + (22F * scale - paint.measureText(":")) / 2F,
                    13F * scale - paint.fontMetrics.ascent,
                    paint
                )
                paint.apply { textSize = 36F * scale }
                canvas.drawText(
                    "59",
                    91F * scale,
                    14F * scale - paint.fontMetrics.ascent,
                    paint
                )

                // The formatter uses the locale from LocaleUtils, so month and weekday names
                // follow that locale.
                val formatter =
                    SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                // A fixed literal in the formatter's own pattern is parsed, giving a Date for the
                // sample preview.
                val buffer = formatter.parse("2024-09-20")
                // applyPattern switches the same formatter to output formats, so one instance both
                // parses and formats.
                formatter.applyPattern("MMM dd")
                val monthDay = formatter.format(buffer)
                paint.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                paint.textSize = 13F * scale
                paint.color = ResourcesCompat.getColor(context.resources, R.color.color_a0a0a2_60, context.theme)
                // The text is centered in a 75-unit column starting at 136. A width of 45 at scale
                // 1 puts x at 136 + 15 = 151.
                canvas.drawText(
                    monthDay,
                    136F * scale + (75F * scale - paint.measureText(monthDay)) / 2F,
                    21F * scale - paint.fontMetrics.ascent,
                    paint
                )
                // The weekday uses the short "EEE" form. It is drawn larger and in the accent
                // color below the month-day line.
                formatter.applyPattern("EEE")
                val weekday = formatter.format(buffer)
                paint.textSize = 15F * scale
                paint.color = ResourcesCompat.getColor(context.resources, R.color.color_f97c8a, context.theme)
                canvas.drawText(
                    weekday,
                    136F * scale + (75F * scale - paint.measureText(weekday)) / 2F,
                    38F * scale - paint.fontMetrics.ascent,
                    paint
                )
            }
            // At 20 units, the radius is used only as the bar's corner radius and in the icon's
            // bottom edge.
            val radius = 20F * scale
            val bottom = RectF(
                13F * scale, 78F * scale,
                316F * scale, 142F * scale
            )
            // The bar's inner width is (303 − 33) × percent / 100. At scale 1 and 80% it spans x
            // 30 to 246 and y 121 to 133.
            val percent =
                if (isPreview) 80 else (extraData as? BatteryWidgetExtraData)?.batteryPercent ?: 0
            // Progress bar whose width follows the battery percentage.
            val top = RectF(

                bottom.left + 17F * scale, bottom.top + 43F * scale,
                bottom.left + 17F * scale
                        + (bottom.right - bottom.left - 33F * scale) * percent / 100,
                bottom.bottom - 9F * scale
            )
            // As in the small variant, the gradient spans only the filled width.
            paint.apply {
                reset()
                flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                shader = LinearGradient(
                    top.left, top.top, top.right, top.top, Color.parseColor(
                        "#FFBECC"
                    ), Color.parseColor("#85B8FF"), Shader.TileMode.CLAMP
                )
                style = Paint.Style.FILL
            }
            canvas.drawRoundRect(top, radius, radius, paint)
            val percentStr = buildString { append(percent).append('%') }
            val status = context.getText(R.string.battery_status)
            val color1 = ResourcesCompat.getColor(context.resources, R.color.color_f97c8a, context.theme)
            val color2 = ResourcesCompat.getColor(context.resources, R.color.color_939393, context.theme)
            canvas.withSave {
                paint.apply {
                    // reset() drops the bar's shader before the text is drawn.
                    reset()
                    flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    color = color1
                    style = Paint.Style.FILL
                    textSize = 14F * scale
                    typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                }
                // The label and the percent line below it start 14 units in from the box's left
                // edge.
                canvas.drawText(
                    status, 0, status.length, bottom.left + 14F * scale,
                    bottom.top + 5F * scale - paint.fontMetrics.ascent,
                    paint
                )
                paint.apply { color = color2 }
                canvas.drawText(
                    percentStr, 0, percentStr.length, bottom.left + 14F * scale,
                    bottom.top + 22F * scale - paint.fontMetrics.ascent,
                    paint
                )
            }
            // The icon's right edge is 26 units inside the box. Its bottom edge is bottom.top + 13
            // + radius, so at scale 1 the bounds are x 277 to 290 and y 90 to 111.
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery5_l_charge, context.theme)
                ?.apply {
                    val right = bottom.right - 26F * scale
                    val top = bottom.top + 12F * scale
                    setBounds(
                        (right - 13F * scale).toInt(), top.toInt(), right.toInt(),
                        (bottom.top + 13F * scale + radius).toInt()
                    )
                }?.draw(canvas)
            bitmaps().put(R.id.iv_widget_bg, bitmap)
        }

        /**
         * This reads the same bitmap entry as the small variant and also sizes the date text
         * views.
         */
        override suspend fun build(
            dto: MyWidgetDto, state: WidgetState
        ): Any {
            updateDimension(state.size, state, dto.extraData, null)
            return RemoteViews(
                context.packageName, R.layout.layout_appwidget_battery5_m
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg, bitmaps()[R.id.iv_widget_bg]
                )
                setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, scale(36F))
                setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, scale(36F))
                setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, scale(36F))
                // The date views get the same 13- and 15-unit sizes the preview uses for month-day
                // and weekday.
                setTextViewTextSize(R.id.tc_year_month, TypedValue.COMPLEX_UNIT_DIP, scale(13F))
                setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scale(15F))
            }
        }
    }

    /**
     * Large layout: the clock sits at the top, and below it is a centered month-year, day and full
     * weekday block.
     */
    class LargeBatteryWidget(override val context: Context) : BatteryWidget3() {
        override
        fun drawWidget(dimensions: WidgetDimensions, extraData: WidgetExtraData?, now: Date) {
            super.drawWidget(dimensions, extraData, now)
            val scale = WidgetDimensions.computeScale(dimensions, context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val paint = TextPaint()
            val path = Path().apply {
                addRoundRect(
                    RectF(
                        0F, 0F, bitmap.width.toFloat(), bitmap.height.toFloat()
                    ), if (isPreview) 0F else 20F * scale, if (isPreview) 0F else 20F * scale,
                    Path.Direction.CW
                )
            }
            canvas.clipPath(path)
            if (!isPreview && extraData !is BatteryWidgetExtraData) {
                bitmaps().put(R.id.iv_widget_bg, bitmap)
                return
            }
            // The large background drawable fills the whole bitmap.
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery5_l_bg, context.theme)?.apply {
                setBounds(0, 0, bitmap.width, bitmap.height)
            }?.draw(canvas)
            // The radius is declared before the preview block because dateArea uses it as its left
            // edge.
            val radius = 20F * scale
            // The preview shows a fixed sample time and date.
            if (isPreview) {
                // The clock uses a different color resource here than in the other two sizes.
                paint.apply {
                    reset()
                    flags =
                        Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or
                                Paint.DITHER_FLAG
                    color = ResourcesCompat.getColor(context.resources, R.color.color_92b8f8, context.theme)
                    typeface = ResourcesCompat.getFont(context, R.font.arial_rounded_bold)
                    textSize = 43F * scale
                }
                // The baseline is 49 minus half of (ascent + descent), which centers the glyphs
                // vertically on y = 49.
                canvas.drawText(
                    "08",
                    46F * scale,
                    49F * scale - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2F,
                    paint
                )
                // A narrow drawable between the digits, 4 × 21 units at x 108 and y 38, is drawn
                // where the other sizes draw a colon.
                ResourcesCompat.getDrawable(context.resources, R.drawable.shape_battery5_date_bg, context.theme)
                    ?.apply {
                        setBounds(
                            108F.times(scale).toInt(), 38F.times(scale).toInt(),
                            112F.times(scale).toInt(), 59F.times(scale).toInt()
                        )
                    }?.draw(canvas)
                // The size is set again to the same value, so the minute is centered on y = 49
                // like the hour.
                paint.apply { textSize = 43F * scale }
                canvas.drawText(
                    "59",
                    121F * scale,
                    49F * scale - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2F,
                    paint
                )

                val formatter =
                    SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                val date = formatter.parse("2024-09-20")
                // Every date line is centered on this area's centerX. At scale 1 that is (20 +
                // 201) / 2 = 110.5.
                val dateArea = RectF(
                    radius, 95F * scale, 201F * scale, 209F * scale
                )
                // "MMM yyyy" gives the abbreviated month followed by the year.
                formatter.applyPattern("MMM yyyy")
                val monthYear = formatter.format(date)
                paint.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                paint.textSize = 18F * scale
                paint.color = ResourcesCompat.getColor(context.resources, R.color.color_939393_80, context.theme)
                canvas.drawText(
                    monthYear,
                    dateArea.centerX() - paint.measureText(monthYear) / 2F,
                    103F.times(scale) - paint.fontMetrics.ascent,
                    paint
                )
                // The day of month is drawn in a bold font at 41 units. It keeps the month line's
                // color.
                formatter.applyPattern("dd")
                val day = formatter.format(date)
                paint.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
                paint.textSize = 41F * scale
                canvas.drawText(
                    day,
                    dateArea.centerX() - paint.measureText(day) / 2F,
                    120F.times(scale) - paint.fontMetrics.ascent,
                    paint
                )
                // "EEEE" gives the full weekday name. The font returns to medium and the color
                // changes to the accent color.
                formatter.applyPattern("EEEE")
                val weekday = formatter.format(date)
                paint.textSize = 19F * scale
                paint.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                paint.color = ResourcesCompat.getColor(context.resources, R.color.color_f97c8a, context.theme)
                canvas.drawText(
                    weekday,
                    dateArea.centerX() - paint.measureText(weekday) / 2F,
                    176F.times(scale) - paint.fontMetrics.ascent,
                    paint
                )
            }
            // The battery box spans x 20 to 308 and y 225 to 323 at scale 1.
            val bottom = RectF(
                radius, 225F * scale, 308F * scale, 323F * scale
            )
            // The bar's inner width is (288 − 33) × percent / 100. At 80% it spans x 37 to 241 and
            // y 293 to 308.
            val percent =
                if (isPreview) 80 else (extraData as? BatteryWidgetExtraData)?.batteryPercent ?: 0
            // Progress bar whose width follows the battery percentage.
            val top = RectF(
                bottom.left + 17F * scale, bottom.top + 68F * scale,
                bottom.left + 17F * scale
                        + (bottom.right - bottom.left - 33F * scale) * percent / 100,
                bottom.bottom - 15F * scale
            )
            paint.apply {
                reset()
                flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                shader = LinearGradient(
                    top.left, top.top, top.right, top.top, Color.parseColor(
                        "#FFBECC"
                    ), Color.parseColor("#85B8FF"), Shader.TileMode.CLAMP
                )
                style = Paint.Style.FILL
            }
            canvas.drawRoundRect(top, radius, radius, paint)
            val percentStr = buildString { append(percent).append('%') }
            val status = context.getText(R.string.battery_status)
            val color1 = ResourcesCompat.getColor(context.resources, R.color.color_f97c8a, context.theme)
            val color2 = ResourcesCompat.getColor(context.resources, R.color.color_939393, context.theme)
            // The text is larger here: the label is 19 units, and the percent sits 28 units below
            // the label.
            canvas.withSave {
                paint.apply {
                    reset()
                    flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    color = color1
                    style = Paint.Style.FILL
                    textSize = 19F * scale
                    typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                }
                canvas.drawText(
                    status, 0, status.length, bottom.left + 16F * scale,
                    bottom.top + 11F * scale - paint.fontMetrics.ascent,
                    paint
                )
                paint.apply { color = color2 }
                canvas.drawText(
                    percentStr, 0, percentStr.length, bottom.left + 16F * scale,
                    bottom.top + 39F * scale - paint.fontMetrics.ascent,
                    paint
                )
            }
            // The icon is larger in this size, 21 × 32 units. At scale 1 it spans x 259 to 280 and
            // y 249 to 281.
            ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery5_l_charge, context.theme)
                ?.apply {
                    val right = bottom.right - 28F * scale
                    val top = bottom.top + 24F * scale
                    setBounds(
                        (right - 21F * scale).toInt(), top.toInt(), right.toInt(),
                        (top + 32F * scale).toInt()
                    )
                }?.draw(canvas)
            bitmaps().put(R.id.iv_widget_bg, bitmap)
        }

        override suspend fun build(
            dto: MyWidgetDto, state: WidgetState
        ): Any {
            // This reads the bitmap stored by drawWidget and sizes five text views. There is no
            // colon view, because the colon slot is drawn as an image.
            updateDimension(state.size, state, dto.extraData, null)
            return RemoteViews(
                context.packageName, R.layout.layout_appwidget_battery5_l
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg, bitmaps()[R.id.iv_widget_bg]
                )
                // These sizes repeat the preview's 43, 18, 41 and 19 units, keeping the live text
                // in step with the drawn preview.
                setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, scale(43F))
                setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, scale(43F))
                setTextViewTextSize(R.id.tc_year_month, TypedValue.COMPLEX_UNIT_DIP, scale(18F))
                setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, scale(41F))
                setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scale(19F))
            }
        }
    }

}
