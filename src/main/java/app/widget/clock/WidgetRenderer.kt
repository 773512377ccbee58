/*
 * Renders the background bitmaps for a small, a medium and a large home-screen clock widget and
 * builds the RemoteViews that show them. Each nested renderer's build calls the inherited
 * updateDimension, then reads the bitmap that its drawWidget stored under R.id.iv_widget_bg in
 * bitmapCache and sets font sizes run through scale(). drawWidget sizes a bitmap from
 * WidgetDimensions, clips it, paints a size-specific background drawable and, when showClock is
 * set, draws a fixed sample time, weekday and date on top. The cache entry is shared state, so it
 * must be written before build reads it.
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
import app.provider.WidgetRenderer as BaseWidgetRenderer
import compat.ResourceCompat
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper.WidgetDimensions
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds the three size variants as nested classes; showClock, bitmapCache, scale and
 * updateDimension are not declared here, so they come from BaseWidgetRenderer.
 */
abstract class WidgetRenderer : BaseWidgetRenderer() {

    /**
     * Small variant: left-aligned sample text stacked from top to bottom on the
     * img_time_text2_s_bg background.
     */
    class SmallRenderer(override val context: Context) : WidgetRenderer() {
        /**
         * Reads bitmapCache right after updateDimension, so the bitmap it attaches is whatever
         * drawWidget last stored for R.id.iv_widget_bg; if nothing was stored yet, the lookup may
         * give no bitmap.
         */
        override suspend fun build(widget: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, widget.extraData, Date())
            return RemoteViews(context.packageName, R.layout.layout_appwidget_text2_s).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmapCache[R.id.iv_widget_bg])
                // Sizes are given in dip, so scale(38f) becomes the final dip size and the system
                // applies screen density on top.
                setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, scale(38f))
                setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scale(20f))
                setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, scale(12f))
            }
        }

        /**
         * Builds a new bitmap on every call instead of reusing the cached one, so a size change
         * never leaves a stale image behind.
         */
        override fun drawWidget(dimensions: WidgetDimensions, extra: WidgetExtraData?, date: Date) {
            super.drawWidget(dimensions, extra, date)
            // Pixel size is the widget size times the computed scale; for example, a 150 x 150
            // widget at scale 2 gives a 300 x 300 ARGB_8888 bitmap.
            val scale = WidgetDimensions.computeScale(dimensions, context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(),
                (dimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            // One paint is reused for every text run below; each run overwrites typeface and size
            // before it draws.
            val clipFillPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            val clipPath = Path()
            val clipRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            // With showClock the clip is a plain rectangle; otherwise corners are rounded by 20
            // units times scale, so scale 2 gives a 40 px radius.
            val clipRadius = if (showClock) 0f else 20f * scale
            clipPath.addRoundRect(clipRect, clipRadius, clipRadius, Path.Direction.CW)
            // The clip is set before any drawing, so the background and text are both cut to the
            // rounded shape.
            canvas.clipPath(clipPath)

            // If neither condition holds, the bitmap stays fully transparent but is still cached
            // below.
            if (showClock || extra is WidgetExtraData.ClockWidgetExtraData) {
                val bg = ResourceCompat.DrawableLoader.getDrawable(context.resources, R.drawable.img_time_text2_s_bg, context.theme)
                bg?.run {
                    // A Drawable draws into its bounds, so these bounds stretch the background
                    // over the whole bitmap.
                    setBounds(0, 0, bitmap.width, bitmap.height)
                    draw(canvas)
                }

                // Fixed sample time and date drawn onto the background
                if (showClock) {
                    // reset() also clears the flags passed to the constructor, so the next line
                    // sets them again.
                    clipFillPaint.reset()
                    clipFillPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    clipFillPaint.typeface = ResourceCompat.getFont(R.font.futura_extra_black, context)
                    clipFillPaint.color =
                        ResourceCompat.ColorLoader.getColor(context.resources, R.color.color_5e5f96, context.theme)
                    clipFillPaint.textSize = 35f * scale
                    clipFillPaint.textSkewX = -0.2f
                    val marginStart = 8.48f * scale
                    var y = 22f * scale
                    // fontMetrics.ascent is negative, so subtracting it moves the baseline down;
                    // with scale 1 and ascent -33, y becomes 22 + 33 = 55, which puts the glyph
                    // tops near 22.
                    y -= clipFillPaint.fontMetrics.ascent
                    canvas.drawText("09:00", marginStart, y, clipFillPaint)
                    // Skew is cleared at once so the weekday and date lines that follow are drawn
                    // upright.
                    clipFillPaint.textSkewX = 0f

                    // The parser and later formatter use the app locale from LocaleUtils, so
                    // weekday and month names come out in that language.
                    val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocale(context))
                    val date = sdf.parse("2024-09-20")
                    clipFillPaint.typeface = ResourceCompat.getFont(R.font.play_fair_display_black, context)
                    clipFillPaint.textSize = 20f * scale
                    // applyPattern reuses the same formatter; EEEE gives the full weekday name of
                    // the parsed date.
                    sdf.applyPattern("EEEE")
                    val dayOfWeek = sdf.format(date)

                    val weekMarginStart = 14f * scale
                    var weekY = 83f * scale
                    weekY -= clipFillPaint.fontMetrics.ascent
                    // Both lower lines share weekMarginStart, so weekday and date are left-aligned
                    // with each other, not with the time.
                    canvas.drawText(dayOfWeek, weekMarginStart, weekY, clipFillPaint)

                    clipFillPaint.typeface = ResourceCompat.getFont(R.font.roboto_bold, context)
                    clipFillPaint.textSize = 12f * scale
                    var dateMonthY = 112f * scale
                    dateMonthY -= clipFillPaint.fontMetrics.ascent
                    sdf.applyPattern("MMM dd,yyyy")
                    val dateMonth = sdf.format(date)
                    canvas.drawText(dateMonth, weekMarginStart, dateMonthY, clipFillPaint)
                }
            }
            // Stored under the ImageView id that build passes to setImageViewBitmap.
            bitmapCache.put(R.id.iv_widget_bg, bitmap)
        }
    }

    /**
     * Medium variant: the same flow as the small one, but every text line is right-aligned against
     * the bitmap's right edge.
     */
    class MediumRenderer(override val context: Context) : WidgetRenderer() {
        override suspend fun build(widget: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, widget.extraData, Date())
            return RemoteViews(context.packageName, R.layout.layout_appwidget_text2_m).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmapCache[R.id.iv_widget_bg])
                // The three sizes match the textSize values used on the canvas below, 35, 22 and
                // 52.
                setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scale(35f))
                setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, scale(22f))
                setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, scale(52f))
            }
        }

        override fun drawWidget(dimensions: WidgetDimensions, extra: WidgetExtraData?, date: Date) {
            super.drawWidget(dimensions, extra, date)
            val scale = WidgetDimensions.computeScale(dimensions, context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(),
                (dimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            val clipFillPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            val clipPath = Path()
            val clipRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            val clipRadius = if (showClock) 0f else 20f * scale
            clipPath.addRoundRect(clipRect, clipRadius, clipRadius, Path.Direction.CW)
            canvas.clipPath(clipPath)

            if (showClock || extra is WidgetExtraData.ClockWidgetExtraData) {
                val bg = ResourceCompat.DrawableLoader.getDrawable(context.resources, R.drawable.img_time_text2_m_bg, context.theme)
                bg?.run {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                    draw(canvas)
                }

                // Fixed sample time and date drawn onto the background
                if (showClock) {
                    clipFillPaint.reset()
                    clipFillPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG

                    // The date is parsed before any text is measured, since each right-aligned
                    // position depends on the formatted string's width.
                    val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocale(context))
                    val date = sdf.parse("2024-09-20")

                    clipFillPaint.typeface = ResourceCompat.getFont(R.font.play_fair_display_black, context)
                    clipFillPaint.color =
                        ResourceCompat.ColorLoader.getColor(context.resources, R.color.color_5e5f96, context.theme)
                    clipFillPaint.textSize = 35f * scale
                    sdf.applyPattern("EEEE")
                    val dayOfWeek = sdf.format(date)

                    val marginEnd = 24f * scale
                    // Right alignment: start x is width minus text width minus margin; with a 400
                    // px bitmap, a 150 px weekday and marginEnd 24 the text starts at 226.
                    val posStartX = bitmap.width - clipFillPaint.measureText(dayOfWeek) - marginEnd
                    var posY = 4f * scale
                    posY -= clipFillPaint.fontMetrics.ascent
                    canvas.drawText(dayOfWeek, posStartX, posY, clipFillPaint)

                    clipFillPaint.typeface = ResourceCompat.getFont(R.font.roboto_bold, context)
                    clipFillPaint.textSize = 22f * scale
                    sdf.applyPattern("MMM dd,yyyy")
                    val dateMedStr = sdf.format(date)
                    val marginStart = 23f * scale
                    // The date line uses marginStart, 23 units times scale, as its gap from the
                    // right edge, so it sits one unit further in than the weekday.
                    val posStartX1 =
                        bitmap.width - clipFillPaint.measureText(dateMedStr) - marginStart

                    posY = 53f * scale
                    posY -= clipFillPaint.fontMetrics.ascent
                    canvas.drawText(dateMedStr, posStartX1, posY, clipFillPaint)

                    clipFillPaint.typeface = ResourceCompat.getFont(R.font.futura_extra_black, context)
                    clipFillPaint.textSize = 52f * scale
                    // Skew is set after measuring nothing else, and measureText on the next line
                    // already sees the slanted paint.
                    clipFillPaint.textSkewX = -0.2f
                    val now = "09:00"
                    // The time reuses marginEnd, so its right edge lines up with the weekday above
                    // it.
                    val posStartX2 = bitmap.width - clipFillPaint.measureText(now) - marginEnd
                    posY = 80f * scale
                    posY -= clipFillPaint.fontMetrics.ascent
                    canvas.drawText(now, posStartX2, posY, clipFillPaint)
                    clipFillPaint.textSkewX = 0f
                }
            }
            // Overwrites any bitmap left in the cache by an earlier draw.
            bitmapCache.put(R.id.iv_widget_bg, bitmap)
        }
    }

    /**
     * Large variant: a big time at the top left, then weekday and full month name on the left and
     * a right-aligned short date near the bottom.
     */
    class LargeRenderer(override val context: Context) : WidgetRenderer() {
        override suspend fun build(widget: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, widget.extraData, Date())
            return RemoteViews(context.packageName, R.layout.layout_appwidget_text2_l).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmapCache[R.id.iv_widget_bg])
                setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, scale(77f))
                setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scale(39f))
                // The layout's fourth text view, tc_date_month, gets the 25 size, which is also
                // the canvas size for the month line.
                setTextViewTextSize(R.id.tc_date_month, TypedValue.COMPLEX_UNIT_DIP, scale(25f))
                setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, scale(24f))
            }
        }

        override fun drawWidget(dimensions: WidgetDimensions, extra: WidgetExtraData?, date: Date) {
            super.drawWidget(dimensions, extra, date)
            val scale = WidgetDimensions.computeScale(dimensions, context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(),
                (dimensions.height * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            val clipFillPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            val clipPath = Path()
            val clipRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            val clipRadius = if (showClock) 0f else 20f * scale
            clipPath.addRoundRect(clipRect, clipRadius, clipRadius, Path.Direction.CW)
            canvas.clipPath(clipPath)

            if (showClock || extra is WidgetExtraData.ClockWidgetExtraData) {
                val bg = ResourceCompat.DrawableLoader.getDrawable(context.resources, R.drawable.img_time_text2_l_bg, context.theme)
                bg?.run {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                    draw(canvas)
                }

                // Fixed sample time and date drawn onto the background
                if (showClock) {
                    clipFillPaint.reset()
                    clipFillPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                    clipFillPaint.typeface = ResourceCompat.getFont(R.font.futura_extra_black, context)
                    clipFillPaint.color =
                        ResourceCompat.ColorLoader.getColor(context.resources, R.color.color_5e5f96, context.theme)
                    clipFillPaint.textSize = 72f * scale
                    clipFillPaint.textSkewX = -0.2f
                    val startSx = 15.15f * scale
                    // Baseline is computed in one expression: 39 times scale minus the negative
                    // ascent, so the time's glyph tops start near 39 units down.
                    val sy = 39f * scale - clipFillPaint.fontMetrics.ascent
                    canvas.drawText("09:00", startSx, sy, clipFillPaint)
                    clipFillPaint.textSkewX = 0f

                    val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocale(context))
                    val date = sdf.parse("2024-09-20")
                    clipFillPaint.typeface = ResourceCompat.getFont(R.font.play_fair_display_black, context)
                    clipFillPaint.textSize = 39f * scale
                    sdf.applyPattern("EEEE")
                    val dayOfWeek = sdf.format(date)

                    val marginStart = 22f * scale
                    var posY = 133f * scale
                    posY -= clipFillPaint.fontMetrics.ascent
                    canvas.drawText(dayOfWeek, marginStart, posY, clipFillPaint)

                    clipFillPaint.typeface = ResourceCompat.getFont(R.font.roboto_bold, context)
                    clipFillPaint.textSize = 25f * scale
                    posY = 185f * scale
                    posY -= clipFillPaint.fontMetrics.ascent
                    // MMMM gives the full month name, unlike the abbreviated MMM used in the date
                    // line below.
                    sdf.applyPattern("MMMM")
                    val dateMMM = sdf.format(date)
                    canvas.drawText(dateMMM, marginStart, posY, clipFillPaint)

                    sdf.applyPattern("MMM dd,yyyy")
                    val dateMedStr = sdf.format(date)
                    clipFillPaint.typeface = ResourceCompat.getFont(R.font.roboto_bold, context)
                    clipFillPaint.textSize = 24f * scale

                    // marginStart doubles as the right margin here, so this line's right edge is
                    // 22 units times scale in from the edge, matching the left inset of the lines
                    // above.
                    val posStartX = bitmap.width - clipFillPaint.measureText(dateMedStr) - marginStart
                    posY = 281f * scale
                    posY -= clipFillPaint.fontMetrics.ascent
                    canvas.drawText(dateMedStr, posStartX, posY, clipFillPaint)
                }
            }
            // Cached under the same id as the other sizes, so one entry serves whichever renderer
            // drew last.
            bitmapCache.put(R.id.iv_widget_bg, bitmap)
        }
    }
}
