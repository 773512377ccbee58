/*
 * Renders a clock widget in three sizes as RemoteViews over a background bitmap drawn on a Canvas.
 * Each size's build calls updateDimension with the current Date. It then puts the bitmaps entry
 * keyed by R.id.iv_widget_bg into the layout's image view and sets scaled text sizes for hour,
 * colon, minute, date and, in medium and large, weekday. Each drawWidget calls the parent first,
 * then paints a bitmap of the widget dimensions times dimensions.scale(context) and stores it
 * under that same key, so that entry has to be filled before build reads it. With showText set,
 * the bitmap gets square corners and a fixed sample time and date; otherwise it gets rounded
 * corners and a background only for ClockWidgetExtraData.
 */
package app.widget.clock

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.TypedValue
import android.widget.RemoteViews
import compat.ResourceCompat
import app.provider.WidgetRenderer
import widgets.Appwidget as WidgetState
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds no state of its own; the three nested size variants follow the same steps and differ only
 * in layout, text sizes, drawable resources and the coordinates used when drawing.
 */
abstract class ClockWidget : WidgetRenderer() {
    /**
     * Small size, drawn with layout_appwidget_text6_s and the text6_s background plus a thin line
     * drawable as divider.
     */
    class SmallClockWidget(override val context: Context) : ClockWidget() {
        override suspend fun build(
            widgetDto: MyWidgetDto,
            state: WidgetState,
        ): RemoteViews {
            // build reads bitmaps right after this call, so the image view shows whatever bitmap
            // is stored under R.id.iv_widget_bg at that point.
            updateDimension(state.size, state, widgetDto.extraData, Date())
            return RemoteViews(context.packageName, R.layout.layout_appwidget_text6_s).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
                // dpToPx() is scaleSize (size x scale x ~0.97, no screen density), so COMPLEX_UNIT_DIP
                // applies density once, as in the bitmap drawn at density x scale. These sizes must
                // match the values used in the bitmap preview.
                setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, 44f.dpToPx())
                setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, 32f.dpToPx())
                setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, 44f.dpToPx())
                setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, 21f.dpToPx())
            }
        }

        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            // showText is read only after the parent call returns, so anything the parent sets on
            // it is already applied here.
            super.drawWidget(dimensions, extraData, date)
            val scale = dimensions.scale(context)
            // Size is the widget dimensions times scale, truncated to whole pixels: a 170 by 80
            // widget at scale 2.5 gives a 425 by 200 bitmap.
            val bitmap =
                Bitmap.createBitmap((dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(), Bitmap.Config.ARGB_8888).apply {
                    Canvas(this).also { canvas ->
                        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
                        val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
                        val clipPath = Path().apply {
                            // The corner radius is 0 when showText is set and 20 times scale
                            // otherwise, so at scale 2 the corners are rounded by 40 pixels.
                            addRoundRect(bounds, if (showText) 0f else 20f * scale, if (showText) 0f else 20f * scale, Path.Direction.CW)
                        }
                        // Everything drawn after this point, background included, is cut to that
                        // rounded outline.
                        canvas.clipPath(clipPath)
                        // With showText unset and extraData not a ClockWidgetExtraData, nothing is
                        // painted and the stored bitmap stays fully transparent, as createBitmap
                        // starts it.
                        if (showText || extraData is WidgetExtraData.ClockWidgetExtraData) {
                            ResourceCompat.DrawableLoader.load(
                                context.resources,
                                R.drawable.img_time_text6_s_bg,
                                context.theme
                            )?.also {
                                // The background is stretched to the whole bitmap; if the loader
                                // returns null the step is skipped and text is drawn on
                                // transparent pixels.
                                it.setBounds(0, 0, width, height)
                                it.draw(canvas)
                            }
                            if(showText) {
                                // reset also clears the flags the constructor set, so anti-alias,
                                // filter and dither are set again before any text is measured or
                                // drawn.
                                paint.reset()
                                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                                paint.textSize = 45f * scale
                                applyTextColor(context, context.resources, R.color.color_ffadd1, paint)
                                paint.typeface = ResourceCompat.getFont(R.font.sansita_bold, context)
                                // Subtracting the ascent, which is negative, moves the baseline
                                // down so the glyph tops sit at 13 times scale: at scale 2 with
                                // ascent -40 the baseline is 26 + 40 = 66.
                                canvas.drawText(
                                    "08",
                                    12f * scale,
                                    13f * scale - paint.fontMetrics.ascent,
                                    paint
                                )

                                paint.textSize = 33f * scale
                                // Centres the colon across the full bitmap width by halving what
                                // remains after its measured width at the smaller 33 size.
                                canvas.drawText(
                                    ":",
                                    (width - paint.measureText(":")) / 2f,
                                    25f * scale - paint.fontMetrics.ascent,
                                    paint
                                )

                                paint.textSize = 45f * scale
                                // Right-aligns the minutes 12 times scale from the edge: width
                                // 340, scale 2 and a text width of 60 give x = 340 - 24 - 60 =
                                // 256.
                                canvas.drawText(
                                    "59",
                                    width - 12f * scale - paint.measureText("59"),
                                    13f * scale - paint.fontMetrics.ascent,
                                    paint
                                )

                                ResourceCompat.DrawableLoader.load(
                                    context.resources,
                                    R.drawable.shape_round_head_text6_line,
                                    context.theme
                                )?.also {
                                    // The divider spans 74 to 138 and 75 to 76 in unscaled units,
                                    // a line one unit tall, each edge truncated to whole pixels
                                    // after scaling.
                                    it.setBounds(
                                        (74 * scale).toInt(),
                                        (75 * scale).toInt(),
                                        (138 * scale).toInt(),
                                        (76 * scale).toInt()
                                    )
                                    it.draw(canvas)
                                }

                                // Preview uses a fixed sample date
                                val dateFormat =
                                    SimpleDateFormat(
                                        "yyyy-MM-dd",
                                        LocaleUtils.getLocaleOrDefault(context)
                                    )
                                // The literal matches the yyyy-MM-dd pattern, so parse returns a
                                // Date and the non-null assertion holds; this local shadows the
                                // date parameter, which is not used in this branch.
                                val date = dateFormat.parse("2024-09-20")!!
                                // The same formatter is reused, so the month abbreviation comes
                                // from the locale given by LocaleUtils when the formatter was
                                // built.
                                dateFormat.applyPattern("MMM dd")
                                val date2 = dateFormat.format(date)
                                paint.textSize = 20f * scale
                                // Right-aligns the date 12 times scale from the edge, with its
                                // glyph tops at 83 times scale.
                                canvas.drawText(
                                    date2,
                                    width - paint.measureText(date2) - 12f * scale,
                                    83f * scale - paint.fontMetrics.ascent,
                                    paint
                                )
                            }
                        }
                        // Stores the bitmap under the key build reads, replacing any earlier one,
                        // on every call whether or not anything was painted.
                        bitmaps[R.id.iv_widget_bg] = this
                    }
                }
        }
    }

    /**
     * Medium size; it also draws a weekday and positions the colon and minutes at fixed x values
     * instead of relative to the width.
     */
    class MediumClockWidget(override val context: Context) : ClockWidget() {
        override suspend fun build(
            widgetDto: MyWidgetDto,
            state: WidgetState,
        ): RemoteViews {
            updateDimension(state.size, state, widgetDto.extraData, Date())
            return RemoteViews(context.packageName, R.layout.layout_appwidget_text6_m).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
                setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, 54f.dpToPx())
                setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, 40f.dpToPx())
                setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, 54f.dpToPx())
                setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, 21f.dpToPx())
                // The weekday is set at the same 21 size as the date.
                setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, 21f.dpToPx())
            }
        }

        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)
            val scale = dimensions.scale(context)
            val bitmap =
                Bitmap.createBitmap((dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(), Bitmap.Config.ARGB_8888).apply {
                    Canvas(this).also { canvas ->
                        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
                        val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
                        val clipPath = Path().apply {
                            addRoundRect(bounds, if (showText) 0f else 20f * scale, if (showText) 0f else 20f * scale, Path.Direction.CW)
                        }
                        canvas.clipPath(clipPath)
                        if (showText || extraData is WidgetExtraData.ClockWidgetExtraData) {
                            ResourceCompat.DrawableLoader.load(
                                context.resources,
                                R.drawable.img_time_text6_m_bg,
                                context.theme
                            )?.also {
                                it.setBounds(0, 0, width, height)
                                it.draw(canvas)
                            }
                            if(showText) {
                                paint.reset()
                                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                                paint.textSize = 54f * scale
                                applyTextColor(context, context.resources, R.color.color_ffadd1, paint)
                                paint.typeface = ResourceCompat.getFont(R.font.sansita_bold, context)
                                // (5 * scale).toInt() truncates before the ascent is subtracted,
                                // so at scale 1.5 the glyph tops sit at 7 rather than 7.5.
                                canvas.drawText(
                                    "08",
                                    22f * scale,
                                    (5 * scale).toInt() - paint.fontMetrics.ascent,
                                    paint
                                )

                                paint.textSize = 40f * scale
                                // Centres the colon on x = 101 times scale by subtracting half its
                                // measured width at size 40.
                                canvas.drawText(
                                    ":",
                                    101f * scale - paint.measureText(":") / 2f,
                                    20f * scale - paint.fontMetrics.ascent,
                                    paint
                                )

                                paint.textSize = 54f * scale
                                // Ends the minutes at x = 185 times scale by subtracting their
                                // measured width from that edge.
                                canvas.drawText(
                                    "59",
                                    185f * scale - paint.measureText("59"),
                                    5f * scale - paint.fontMetrics.ascent,
                                    paint
                                )

                                ResourceCompat.DrawableLoader.load(
                                    context.resources,
                                    R.drawable.img_time_text6_m_div,
                                    context.theme
                                )?.also {
                                    // The divider drawable covers 26 to 176 across and 75 to 86
                                    // down before scaling.
                                    it.setBounds(
                                        (26 * scale).toInt(),
                                        (75 * scale).toInt(),
                                        (176 * scale).toInt(),
                                        (86 * scale).toInt()
                                    )
                                    it.draw(canvas)
                                }

                                // Preview uses a fixed sample date
                                val dateFormat =
                                    SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                                val date = dateFormat.parse("2024-09-20")!!
                                dateFormat.applyPattern("MMM dd")
                                val date2 = dateFormat.format(date)
                                paint.textSize = 21f * scale
                                // The date starts at 25 times scale from the left, with glyph tops
                                // at 100 times scale.
                                canvas.drawText(
                                    date2,
                                    25f * scale,
                                    100f * scale - paint.fontMetrics.ascent,
                                    paint
                                )

                                // Switches the same formatter to the abbreviated weekday name for
                                // the same parsed date.
                                dateFormat.applyPattern("EEE")
                                val week = dateFormat.format(date)
                                // paint still holds size 21 from the date, so the weekday matches
                                // it and ends at x = 170 times scale.
                                canvas.drawText(
                                    week,
                                    170f * scale - paint.measureText(week),
                                    100f * scale - paint.fontMetrics.ascent,
                                    paint
                                )
                            }
                        }
                        bitmaps[R.id.iv_widget_bg] = this
                    }
                }
        }
    }

    /**
     * Large size, with the same elements as medium at larger sizes and offsets.
     */
    class LargeClockWidget(override val context: Context) : ClockWidget() {
        override suspend fun build(
            widgetDto: MyWidgetDto,
            state: WidgetState,
        ): RemoteViews {
            updateDimension(state.size, state, widgetDto.extraData, Date())
            return RemoteViews(context.packageName, R.layout.layout_appwidget_text6_l).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
                // The hour and minute are set to 92 before dpToPx, and the colon to 68.
                setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, 92f.dpToPx())
                setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, 68f.dpToPx())
                setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, 92f.dpToPx())
                setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, 27f.dpToPx())
                setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, 27f.dpToPx())
            }
        }

        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)
            val scale = dimensions.scale(context)
            val bitmap =
                Bitmap.createBitmap((dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(), Bitmap.Config.ARGB_8888).apply {
                    Canvas(this).also { canvas ->
                        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
                        val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
                        val clipPath = Path().apply {
                            addRoundRect(bounds, if (showText) 0f else 20f * scale, if (showText) 0f else 20f * scale, Path.Direction.CW)
                        }
                        canvas.clipPath(clipPath)
                        if (showText || extraData is WidgetExtraData.ClockWidgetExtraData) {
                            ResourceCompat.DrawableLoader.load(
                                context.resources,
                                R.drawable.img_time_text6_l_bg,
                                context.theme
                            )?.also {
                                it.setBounds(0, 0, width, height)
                                it.draw(canvas)
                            }
                            if(showText) {
                                paint.reset()
                                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                                paint.textSize = 92f * scale
                                applyTextColor(context, context.resources, R.color.color_ffadd1, paint)
                                paint.typeface = ResourceCompat.getFont(R.font.sansita_bold, context)
                                // The baseline offset is truncated to whole pixels before
                                // subtracting the ascent, the same as for the medium hour.
                                canvas.drawText(
                                    "08",
                                    34f * scale,
                                    (9 * scale).toInt() - paint.fontMetrics.ascent,
                                    paint
                                )

                                paint.textSize = 68f * scale
                                // Centres the colon on x = 170 times scale, with glyph tops at
                                // 33.59 times scale.
                                canvas.drawText(
                                    ":",
                                    170f * scale - paint.measureText(":") / 2f,
                                    33.59f * scale - paint.fontMetrics.ascent,
                                    paint
                                )

                                paint.textSize = 92f * scale
                                // Unlike medium, the minutes are right-aligned against the bitmap
                                // width, ending 34 times scale from the edge.
                                canvas.drawText(
                                    "59",
                                    width - 34f * scale - paint.measureText("59"),
                                    9f * scale - paint.fontMetrics.ascent,
                                    paint
                                )

                                ResourceCompat.DrawableLoader.load(
                                    context.resources,
                                    R.drawable.img_time_text6_l_div,
                                    context.theme
                                )?.also {
                                    // The divider covers 40 to 292 across and 119 to 136 down
                                    // before scaling, each edge truncated.
                                    it.setBounds(
                                        (40 * scale).toInt(),
                                        (119 * scale).toInt(),
                                        (292 * scale).toInt(),
                                        (136 * scale).toInt()
                                    )
                                    it.draw(canvas)
                                }

                                // Preview uses a fixed sample date
                                val dateFormat =
                                    SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                                val date = dateFormat.parse("2024-09-20")!!
                                dateFormat.applyPattern("MMM dd")
                                val date2 = dateFormat.format(date)
                                paint.textSize = 27f * scale
                                // The date starts at 34 times scale, the same left inset as the
                                // hour, with glyph tops at 147 times scale.
                                canvas.drawText(
                                    date2,
                                    34f * scale,
                                    147f * scale - paint.fontMetrics.ascent,
                                    paint
                                )

                                dateFormat.applyPattern("EEE")
                                val week = dateFormat.format(date)
                                // The weekday shares the date's 27 size and top line and ends at x
                                // = 286 times scale.
                                canvas.drawText(
                                    week,
                                    286f * scale - paint.measureText(week),
                                    147f * scale - paint.fontMetrics.ascent,
                                    paint
                                )
                            }
                        }
                        // Stores the large bitmap under the same key the large build reads.
                        bitmaps[R.id.iv_widget_bg] = this
                    }
                }
        }
    }
}
