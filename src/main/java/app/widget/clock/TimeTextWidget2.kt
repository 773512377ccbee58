/*
 * Renders one app widget style, showing time and text, in small, medium and large sizes as
 * RemoteViews. Each variant's build calls updateDimension and then passes the bitmaps in the
 * shared bitmaps map, keyed by image view id, to the layout's background and overlay image views.
 * It also sets the dip sizes of the time and date text views. Its drawWidget paints those bitmaps
 * at the widget's scaled pixel size. When showClock is true it flattens the background, fixed time
 * text, overlay mask and date text into one background bitmap; otherwise it stores a rounded
 * background bitmap and a separate rounded overlay bitmap.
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
import app.provider.WidgetRenderer
import compat.ResourceCompat
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The three sizes run the same drawing sequence and differ in layout, drawable resources, text
 * sizes and text positions; only the large one also draws a line shape between the time and the
 * date.
 */
sealed class TimeTextWidget2 : WidgetRenderer() {

    /**
     * Small variant: both text lines are centred horizontally on the bitmap.
     */
    class SmallTimeTextWidget(override val context: Context) : TimeTextWidget2() {
        override suspend fun build(widget: MyWidgetDto, state: WidgetState): RemoteViews {
            // Runs before the bitmaps map is read below, so the image views get whatever entries
            // the map holds at that point.
            updateDimension(state.size, state, widget.extraData, Date())
            return RemoteViews(context.packageName, R.layout.layout_appwidget_text7_s).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
                setImageViewBitmap(R.id.iv_widget_overlay, bitmaps[R.id.iv_widget_overlay])
                // The values from timeTextSize and dateTextSize are applied as dip, not pixels.
                setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, timeTextSize(60f, 48f))
                setTextViewTextSize(R.id.tc_date_week, TypedValue.COMPLEX_UNIT_DIP, dateTextSize(24f))
            }
        }

        override fun drawWidget(
            size: WidgetHelper.WidgetDimensions, extra: WidgetExtraData?, currentTime: Date
        ) {
            // The superclass step runs before showClock is read further down.
            super.drawWidget(size, extra, currentTime)
            var scale = WidgetHelper.WidgetDimensions.scale(size, context)
            // Pixel sizes are truncated, e.g. width 170 at scale 1.33 gives 226.1, stored as 226;
            // Bitmap.createBitmap throws if either size ends up zero or negative.
            var w = (size.width * scale).toInt()
            var h = (size.height * scale).toInt()
            var bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            var canvas = Canvas(bitmap)
            var paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

            // Round corners
            val path = Path()
            val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            // Corners stay square in clock mode and are rounded otherwise, e.g. scale 1.5 gives a
            // 30 px radius.
            val radius = if (showClock) 0f else 20f * scale
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
            // Every later draw on this canvas, including the full-size drawables, is trimmed to
            // the rounded rectangle.
            canvas.clipPath(path)

            // background
            if (!showClock && extra !is WidgetExtraData.ClockWidgetExtraData) {
                bitmaps[R.id.iv_widget_bg] = bitmap
                return
            }
            run {
                // A null drawable from the loader means nothing is drawn here; the bitmap stays
                // transparent under it.
                var drawable = ResourceCompat.DrawableLoader.load(
                    context.resources, R.drawable.img_time_text7_s_bg, context.getTheme()
                )
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(canvas)
            }

            if (showClock) {
                // time
                var color = ResourceCompat.ColorLoader.load(
                    context.resources, R.color.color_5a64b1, context.theme
                )
                // reset() clears the flags passed to the constructor, so they are set again
                // straight after it.
                paint.apply {
                    reset()
                    flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    textSize = 69f * scale
                    this.color = color
                    typeface = ResourceCompat.getFont(R.font.rokkitt_light, context)
                }
                var time = "19:59"
                // The x position centres the text, e.g. a 300 px bitmap and 120 px of text give x
                // = 90. Subtracting the negative ascent moves the baseline down so the glyph tops
                // sit at 14*scale.
                canvas.drawText(
                    time,
                    (bitmap.width - paint.measureText(time)) / 2f,
                    14 * scale - paint.fontMetrics.ascent,
                    paint
                )
            } else {
                // The finished background is stored before the mask is drawn, so the mask goes
                // onto its own bitmap of the same size.
                bitmaps[R.id.iv_widget_bg] = bitmap
                // the overlay is drawn onto a separate bitmap
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                // setBitmap resets the canvas state, so the rounded clip must be applied again for
                // the new bitmap.
                canvas.setBitmap(bitmap)
                canvas.clipPath(path)
            }

            //background mask
            run {
                // The mask goes onto whichever bitmap the canvas now targets: the background
                // itself in clock mode, the fresh overlay bitmap otherwise.
                var drawable = ResourceCompat.DrawableLoader.load(
                    context.resources, R.drawable.img_time_text7_s_overlay, context.getTheme()
                )
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(canvas)
            }

            if (showClock) {
                // date week
                var date = "2024-09-20"
                var week = ""
                // The paint is not reset here, so the date text keeps the colour and flags from
                // the time step; only the typeface and size change.
                paint.apply {
                    typeface = ResourceCompat.getFont(R.font.rokkitt_regular, context)
                    val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                    // The string must match the yyyy-MM-dd pattern, since parse throws
                    // ParseException when it does not.
                    var od: Date = sdf.parse(date)
                    textSize = 30 * scale
                    // The same formatter and locale are reused, and EEEE gives the full weekday
                    // name in that locale.
                    sdf.applyPattern("EEEE")
                    week = sdf.format(od)
                }
                // The week text is centred the same way as the time, with its glyph tops at
                // 94*scale.
                canvas.drawText(
                    week,
                    (bitmap.width - paint.measureText(week)) / 2f,
                    94 * scale - paint.fontMetrics.ascent,
                    paint
                )
                // In clock mode everything is flattened into this one background bitmap, and the
                // overlay entry is not written by this call.
                bitmaps[R.id.iv_widget_bg] = bitmap
            } else {
                // Outside clock mode the separate mask bitmap becomes the overlay.
                bitmaps[R.id.iv_widget_overlay] = bitmap
            }
        }
    }

    /**
     * Medium variant: the time and date are right-aligned with fixed margins instead of centred.
     */
    class MediumTimeTextWidget(override val context: Context) : TimeTextWidget2() {
        override suspend fun build(widget: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, widget.extraData, Date())
            return RemoteViews(context.packageName, R.layout.layout_appwidget_text7_m).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
                setImageViewBitmap(R.id.iv_widget_overlay, bitmaps[R.id.iv_widget_overlay])

                // The medium layout sets the time size and one combined date line size.
                setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, timeTextSize(98f, 80f))
                setTextViewTextSize(R.id.tc_date_month_day, TypedValue.COMPLEX_UNIT_DIP, dateTextSize(28f))
            }
        }

        override fun drawWidget(
            size: WidgetHelper.WidgetDimensions, extra: WidgetExtraData?, currentTime: Date
        ) {
            super.drawWidget(size, extra, currentTime)

            var scale = WidgetHelper.WidgetDimensions.scale(size, context)
            var w = (size.width * scale).toInt()
            var h = (size.height * scale).toInt()
            var bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            var canvas = Canvas(bitmap)
            var paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

            // Round corners
            val path = Path()
            val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            val radius = if (showClock) 0f else 20f * scale
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
            canvas.clipPath(path)

            // background
            if (!showClock && extra !is WidgetExtraData.ClockWidgetExtraData) {
                bitmaps[R.id.iv_widget_bg] = bitmap
                return
            }
            run {
                var drawable = ResourceCompat.DrawableLoader.load(
                    context.resources, R.drawable.img_time_text7_m_bg, context.getTheme()
                )
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(canvas)
            }

            if (showClock) {
                // time
                var color = ResourceCompat.ColorLoader.load(
                    context.resources, R.color.color_5a64b1, context.theme
                )
                paint.apply {
                    reset()
                    flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    textSize = 98f * scale
                    this.color = color
                    typeface = ResourceCompat.getFont(R.font.rokkitt_light, context)
                }
                var time = "19:59"
                // Right alignment, e.g. a 400 px bitmap, 200 px of text and scale 1 give x = 400 -
                // 200 - 19 = 181.
                canvas.drawText(
                    time,
                    bitmap.width - paint.measureText(time) - 19 * scale,
                    3 * scale - paint.fontMetrics.ascent,
                    paint
                )
            } else {
                // Same split as the small variant: the background is frozen and the mask gets its
                // own bitmap.
                bitmaps[R.id.iv_widget_bg] = bitmap
                // the overlay is drawn onto a separate bitmap
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                canvas.setBitmap(bitmap)
                canvas.clipPath(path)
            }

            //background mask
            run {
                var drawable = ResourceCompat.DrawableLoader.load(
                    context.resources, R.drawable.img_time_text7_m_overlay, context.getTheme()
                )
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(canvas)
            }

            if (showClock) {
                // date
                var date = "2024-09-20"
                var month = "MMM"
                paint.apply {
                    typeface = ResourceCompat.getFont(R.font.rokkitt_regular, context)
                    val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                    var od: Date = sdf.parse(date)
                    textSize = 30 * scale
                    // One pattern yields weekday, abbreviated month and two-digit day on a single
                    // line in the device locale.
                    sdf.applyPattern("EEEE, MMM dd")
                    month = sdf.format(od)
                }
                // Right-aligned with a 23*scale margin, slightly wider than the 19*scale margin
                // used for the time.
                canvas.drawText(
                    month,
                    bitmap.width - paint.measureText(month) - 23 * scale,
                    103 * scale - paint.fontMetrics.ascent,
                    paint
                )
                // Clock mode stores a single flattened bitmap as the background.
                bitmaps[R.id.iv_widget_bg] = bitmap
            } else {
                bitmaps[R.id.iv_widget_overlay] = bitmap
            }
        }
    }

    /**
     * Large variant: left-aligned time, then a thin vertical line shape beside separate week and
     * date lines.
     */
    class LargeTimeTextWidget(override val context: Context) : TimeTextWidget2() {
        override suspend fun build(widget: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, widget.extraData, Date())

            return RemoteViews(context.packageName, R.layout.layout_appwidget_text7_l).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
                setImageViewBitmap(R.id.iv_widget_overlay, bitmaps[R.id.iv_widget_overlay])

                setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, timeTextSize(124f, 104f))
                setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, dateTextSize(37f))
                // The large layout has separate week and date text views, each with its own size.
                setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, dateTextSize(32f))
            }
        }

        override fun drawWidget(
            size: WidgetHelper.WidgetDimensions, extra: WidgetExtraData?, currentTime: Date
        ) {
            super.drawWidget(size, extra, currentTime)
            // ctx and context name the same object; the date block below reads context directly.
            val ctx = context
            var scale = WidgetHelper.WidgetDimensions.scale(size, ctx)
            var w = (size.width * scale).toInt()
            var h = (size.height * scale).toInt()
            var bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            var canvas = Canvas(bitmap)
            var paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

            // Round corners
            val path = Path()
            val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            val radius = if (showClock) 0f else 20f * scale
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
            canvas.clipPath(path)

            // background
            if (!showClock && extra !is WidgetExtraData.ClockWidgetExtraData) {
                bitmaps[R.id.iv_widget_bg] = bitmap
                return
            }
            run {
                var drawable = ResourceCompat.DrawableLoader.load(
                    ctx.resources, R.drawable.img_time_text7_l_bg, ctx.getTheme()
                )
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(canvas)
            }

            if (showClock) {
                // time
                var color = ResourceCompat.ColorLoader.load(
                    ctx.resources, R.color.color_5a64b1, ctx.theme
                )
                paint.apply {
                    reset()
                    flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    textSize = 130f * scale
                    this.color = color
                    typeface = ResourceCompat.getFont(R.font.rokkitt_light, ctx)
                }
                var time = "19:59"
                // Left-aligned: the text starts 26*scale from the left edge, with glyph tops at
                // 43*scale.
                canvas.drawText(
                    time, 26 * scale, 43 * scale - paint.fontMetrics.ascent, paint
                )
            } else {
                // The background is frozen and the mask goes on a separate bitmap, as in the other
                // sizes.
                bitmaps[R.id.iv_widget_bg] = bitmap
                // the overlay is drawn onto a separate bitmap
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                canvas.setBitmap(bitmap)
                canvas.clipPath(path)
            }

            //background mask
            run {
                val drawable = ResourceCompat.DrawableLoader.load(
                    ctx.resources, R.drawable.img_time_text7_l_overlay, ctx.getTheme()
                )
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(canvas)
            }

            if (showClock) {

                // rect
                run {
                    val drawable = ResourceCompat.DrawableLoader.load(
                        ctx.resources, R.drawable.shape_round_head_text7_line, ctx.getTheme()
                    )
                    // The bounds are scaled and truncated, e.g. at scale 2 they are left 60, top
                    // 364, right 68, bottom 526, giving a bar 8 px wide and 162 px tall.
                    drawable?.setBounds(
                        (30 * scale).toInt(),
                        (182 * scale).toInt(),
                        (34 * scale).toInt(),
                        (263 * scale).toInt()
                    )
                    drawable?.draw(canvas)
                }

                // date
                var date = "2024-09-20"
                var week = "EEEE"
                var day = "MMM dd,yyyy"
                paint.apply {
                    typeface = ResourceCompat.getFont(R.font.rokkitt_regular, context)
                    val sdf =
                        SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                    var od: Date = sdf.parse(date)
                    // week
                    textSize = 37 * scale
                    sdf.applyPattern("EEEE")
                    week = sdf.format(od)
                    // The week line is drawn inside apply while the paint still has the 37*scale
                    // size.
                    canvas.drawText(week, 42 * scale, 174 * scale - paint.fontMetrics.ascent, paint)
                    //day
                    textSize = 32 * scale
                    sdf.applyPattern("MMM dd,yyyy")
                    day = sdf.format(od)
                }
                // The day line is drawn with the 32*scale metrics left on the paint, its x
                // slightly right of the week line's.
                canvas.drawText(day, 44 * scale, 227 * scale - paint.fontMetrics.ascent, paint)
                // All clock-mode content ends up in this one background bitmap.
                bitmaps[R.id.iv_widget_bg] = bitmap
            } else {
                // Outside clock mode the mask-only bitmap is stored as the overlay.
                bitmaps[R.id.iv_widget_overlay] = bitmap
            }
        }
    }
}
