/*
 * Renders three sizes of a clock home-screen widget as RemoteViews. For each size, applyDimension
 * draws a background bitmap whose size is the widget's dp dimensions times the density. It clips
 * that bitmap to a rounded or square rectangle, paints a drawable chosen by the hour of day, and
 * stores the result in bitmapCache under R.id.iv_widget_bg. When dimensionSet is true, it uses the
 * evening drawable with square corners and paints a fixed time into the bitmap, plus a fixed date
 * on the larger sizes. buildViews calls updateDimension, inflates the size's layout, sets the
 * cached bitmap on the background ImageView, and styles the text for the current hour and scale.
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
import androidx.core.content.res.ResourcesCompat
import app.provider.WidgetRenderer
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Sealed base for the three clock renderers. Every subclass uses the same split of the day: hours
 * 6 to 11 are morning, 12 to 17 are afternoon, and all other hours (18 to 23 and 0 to 5) are
 * evening.
 */
sealed class ClockWidgetViews : WidgetRenderer() {

    /**
     * Small clock: hour, colon and minute only. The background and the text colour follow the time
     * of day.
     */
    class SmallViews(override val context: Context) : ClockWidgetViews() {


        /**
         * Builds this size's background bitmap and puts it in bitmapCache. A bitmap is always
         * stored, even when no drawable is painted, so buildViews always finds an entry under
         * R.id.iv_widget_bg.
         */
        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            // The base implementation runs first, so dimensionSet and the other inherited state
            // read below are the values it leaves in place.
            super.drawWidget(dimensions, extraData, date)
            //缓存背景图片
            val density = dimensions.getDensity(context)
            // Pixel size is dp times density, cut to an int. For example, 150 dp at density 2.75
            // gives 412.5, stored as 412 pixels.
            val bgBitmap = Bitmap.createBitmap(
                (dimensions.width * density).toInt(),
                (dimensions.height * density).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val bgCanvas = Canvas(bgBitmap)
            val bgTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

            val roundPath = Path()
            val rectF = RectF(0F, 0F, bgBitmap.width.toFloat(), bgBitmap.height.toFloat())
            // Square corners when dimensionSet is true; otherwise 20 dp rounded corners, which is
            // 55 px at density 2.75.
            val radii = if (dimensionSet) {
                0f
            } else {
                20F * density
            }
            roundPath.addRoundRect(rectF, radii, radii, Path.Direction.CW)

            // The clip must be set before anything is drawn, because only later draws are cut to
            // the rounded shape.
            bgCanvas.clipPath(roundPath)
            // If dimensionSet is false and extraData is not ClockWidgetExtraData, nothing is
            // painted and the cached bitmap stays fully transparent.
            if ((dimensionSet || extraData is WidgetExtraData.ClockWidgetExtraData)) {
                val currentTime = Calendar.getInstance()
                val hour = currentTime.get(Calendar.HOUR_OF_DAY)
                // The hour picks the drawable only when dimensionSet is false. For example, hour
                // 17 gives afternoon and hour 18 gives evening. With dimensionSet, the evening
                // drawable is always used.
                val bgResId = if (!dimensionSet) when (hour) {
                    in 6..<12 -> {
                        R.drawable.img_time_text5_s_bg_morning
                    }

                    in 12..<18 -> {
                        R.drawable.img_time_text5_s_bg_afternoon
                    }

                    else -> {
                        R.drawable.img_time_text5_s_bg_evening
                    }
                } else {
                    R.drawable.img_time_text5_s_bg_evening
                }
                val bgDrawable = ResourcesCompat.getDrawable(context.resources, bgResId, context.theme)
                // The bounds must cover the whole bitmap; without them the drawable would draw
                // into an empty rectangle.
                bgDrawable?.setBounds(0, 0, bgBitmap.width, bgBitmap.height)
                bgDrawable?.draw(bgCanvas)
                if (dimensionSet) {
                    // The paint is reset and its flags set again, so the text starts from a known
                    // state with antialiasing, filtering and dithering on.
                    bgTextPaint.reset()
                    bgTextPaint.flags =
                        (Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
                    bgTextPaint.textSize = 63F * density
                    bgTextPaint.color = context.resources.getColor(R.color.color_ffdf9a, context.theme)
                    bgTextPaint.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                    val hourStr = "20"
                    var X = 10F * density
                    // fontMetrics.ascent is negative, so subtracting it moves the baseline down by
                    // the ascent. The top of the glyphs then sits 7 dp below the bitmap's top
                    // edge.
                    var Y = 7F * density - bgTextPaint.fontMetrics.ascent
                    bgCanvas.drawText(hourStr, X, Y, bgTextPaint)

                    val colonThickness = 1F * density
                    val colonStr = ":"
                    val colonWidth = bgTextPaint.measureText(colonStr)
                    // The colon is centred horizontally: half of the bitmap width minus the
                    // colon's measured width. It sits 1 dp from the top, higher than the digits.
                    X = (bgBitmap.width - colonWidth) / 2f
                    Y = colonThickness - bgTextPaint.fontMetrics.ascent
                    bgCanvas.drawText(colonStr, X, Y, bgTextPaint)

                    val minuteStr = "08"
                    val minuteWidth = bgTextPaint.measureText(minuteStr)
                    // The minute text is right-aligned: its measured width plus a 10 dp margin is
                    // taken off the bitmap width, matching the hour's 10 dp left margin.
                    X = bgBitmap.width - 10F * density - minuteWidth
                    Y = 7f * density - bgTextPaint.fontMetrics.ascent
                    bgCanvas.drawText(minuteStr, X, Y, bgTextPaint)
                }

                // Both branches store under the same id that buildViews reads back.
                bitmapCache.put(R.id.iv_widget_bg, bgBitmap)
            } else {
                bitmapCache.put(R.id.iv_widget_bg, bgBitmap)
            }
        }

        /**
         * Produces the small widget's RemoteViews. The bitmap it places comes from bitmapCache,
         * filled by applyDimension for this size.
         */
        override suspend fun build(
            widgetDto: MyWidgetDto,
            widgetState: WidgetState
        ): RemoteViews {
            // Runs before the bitmap is read from bitmapCache, with the current Date and the
            // stored widget size.
            updateDimension(
                widgetState.widgetSize,
                widgetState,
                widgetDto.extraData,
                Date(),
            )
            val remoteViews = RemoteViews(context.packageName, R.layout.layout_appwidget_text5_s)
            remoteViews.setImageViewBitmap(
                R.id.iv_widget_bg,
                bitmapCache.get(R.id.iv_widget_bg)
            )
            val currentTime = Calendar.getInstance()
            val hour = currentTime.get(Calendar.HOUR_OF_DAY)
            // Morning and afternoon share one dark colour; only evening hours (18 to 23 and 0 to
            // 5) switch to the light colour.
            val colorId = when (hour) {
                in 6..<12 -> {
                    R.color.color_5f5f6a
                }

                in 12..<18 -> {
                    R.color.color_5f5f6a
                }

                else -> {
                    R.color.color_ffdf9a
                }
            }
            val color = context.resources.getColor(colorId)
            // The hour, colon and minute get the same colour, so the three-part clock reads as one
            // string.
            remoteViews.setTextColor(R.id.tc_hour, color)
            remoteViews.setTextColor(R.id.tv_colon, color)
            remoteViews.setTextColor(R.id.tc_minute, color)

            // All three time views get the same size so the digits and colon line up.
            // COMPLEX_UNIT_DIP makes the platform treat the number as dp rather than pixels.
            val largeTextSize = resolveScale(56f, 47f)
            remoteViews.setTextViewTextSize(
                R.id.tc_hour,
                TypedValue.COMPLEX_UNIT_DIP,
                largeTextSize
            )
            remoteViews.setTextViewTextSize(
                R.id.tv_colon,
                TypedValue.COMPLEX_UNIT_DIP,
                largeTextSize
            )
            remoteViews.setTextViewTextSize(
                R.id.tc_minute,
                TypedValue.COMPLEX_UNIT_DIP,
                largeTextSize
            )
            return remoteViews
        }

    }

    /**
     * Medium clock: time, date, weekday and a time-of-day label. The background bitmap is drawn
     * the same way as the small size, with its own drawables and offsets.
     */
    class MediumViews(override val context: Context) : ClockWidgetViews() {


        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            // The base implementation must run before dimensionSet is read below.
            super.drawWidget(dimensions, extraData, date)
            //缓存背景图片
            val density = dimensions.getDensity(context)
            // Same dp-times-density sizing as the small widget, giving a full-size ARGB_8888
            // canvas.
            val bgBitmap = Bitmap.createBitmap(
                (dimensions.width * density).toInt(),
                (dimensions.height * density).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val bgCanvas = Canvas(bgBitmap)
            val bgTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

            val roundPath = Path()
            val rectF = RectF(0F, 0F, bgBitmap.width.toFloat(), bgBitmap.height.toFloat())
            // Square corners with dimensionSet; otherwise 20 dp rounded corners.
            val radii = if (dimensionSet) {
                0f
            } else {
                20f * density
            }
            roundPath.addRoundRect(rectF, radii, radii, Path.Direction.CW)

            bgCanvas.clipPath(roundPath)
            // With neither condition true, an empty clipped bitmap is cached.
            if ((dimensionSet || extraData is WidgetExtraData.ClockWidgetExtraData)) {
                val currentTime = Calendar.getInstance()
                val hour = currentTime.get(Calendar.HOUR_OF_DAY)
                // Hour chooses among the m-size drawables unless dimensionSet forces the evening
                // one.
                val bgResId = if (!dimensionSet) when (hour) {
                    in 6..<12 -> {
                        R.drawable.img_time_text5_m_bg_morning
                    }

                    in 12..<18 -> {
                        R.drawable.img_time_text5_m_bg_afternoon
                    }

                    else -> {
                        R.drawable.img_time_text5_m_bg_evening
                    }
                } else {
                    R.drawable.img_time_text5_m_bg_evening
                }
                val bgDrawable = ResourcesCompat.getDrawable(context.resources, bgResId, context.theme)
                // The drawable is stretched to the whole bitmap; a null drawable is skipped,
                // leaving the bitmap transparent.
                bgDrawable?.setBounds(0, 0, bgBitmap.width, bgBitmap.height)
                bgDrawable?.draw(bgCanvas)
                if (dimensionSet) {
                    bgTextPaint.reset()
                    bgTextPaint.flags =
                        (Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
                    // Text is drawn in pixels, so 73 dp is multiplied by density here.
                    bgTextPaint.textSize = 73F * density
                    bgTextPaint.color = context.resources.getColor(R.color.color_5f5f6a, context.theme)
                    bgTextPaint.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)

                    val left = 17f * density
                    val hour = "20"
                    val hourWidth = bgTextPaint.measureText(hour)
                    // The hour starts at a 17 dp left edge with its glyph top 5 dp down. Its
                    // measured width positions the colon.
                    bgCanvas.drawText(hour, left, 5F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)

                    val colon = ":"
                    val colonWidth = bgTextPaint.measureText(colon)
                    // The colon overlaps the hour by 2 dp and sits 5 dp higher than the digits.
                    bgCanvas.drawText(colon, left + hourWidth - 2F * density, 0F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)

                    val minute = "08"
                    // The minute's x is the colon's x plus the colon width, less 1 dp more
                    // overlap, so all three pieces sit in a row.
                    bgCanvas.drawText(minute, left + hourWidth - 2F * density + colonWidth - 1F * density, 5F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)

                    // The formatter uses the locale from LocaleUtils, so month and weekday names
                    // below follow that locale. parse and later format share this one instance.
                    val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                    val date = sdf.parse("2024-09-20")!!
                    bgTextPaint.color = context.resources.getColor(R.color.color_5f5f6a_80, context.theme)
                    bgTextPaint.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
                    bgTextPaint.textSize = 13F * density
                    // applyPattern changes the same formatter in place, so the parsed date is
                    // reformatted as month name, day and year without building a new one.
                    sdf.applyPattern("MMM dd,yyyy")
                    val dateStr = sdf.format(date)
                    // The date line starts at the same 17 dp left edge, 98 dp down, in smaller 13
                    // dp text.
                    bgCanvas.drawText(dateStr, left, 98F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)

                    // The pattern switches to the full weekday name, taken from the same parsed
                    // date.
                    sdf.applyPattern("EEEE")
                    val weekStr = sdf.format(date)
                    bgCanvas.drawText(weekStr, left, 117F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)

                    val dayTimeStr = context.resources.getString(R.string.appwidget_time4_time)
                    val dayTimeStrWidth = bgTextPaint.measureText(dayTimeStr)
                    // The label's right edge is placed 170 dp in from the right side, by taking
                    // off its measured width. Its top is level with the weekday line at 117 dp.
                    bgCanvas.drawText(dayTimeStr, bgBitmap.width - 170F * density - dayTimeStrWidth, 117F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)
                }
                bitmapCache.put(R.id.iv_widget_bg, bgBitmap)
            } else {
                bitmapCache.put(R.id.iv_widget_bg, bgBitmap)
            }
        }

        /**
         * Produces the medium widget's RemoteViews. Only the label text and the sizes are set
         * here; text colours come from the layout.
         */
        override suspend fun build(
            widgetDto: MyWidgetDto,
            widgetState: WidgetState
        ): RemoteViews {
            // Runs before the cached background is read, with the current Date.
            updateDimension(
                widgetState.widgetSize,
                widgetState,
                widgetDto.extraData,
                Date(),
            )
            val remoteViews = RemoteViews(context.packageName, R.layout.layout_appwidget_text5_m)
            remoteViews.setImageViewBitmap(
                R.id.iv_widget_bg,
                bitmapCache.get(R.id.iv_widget_bg)
            )

            val currentTime = Calendar.getInstance()
            val hour = currentTime.get(Calendar.HOUR_OF_DAY)
            // The label string follows the same hour split: time2 for morning, time3 for
            // afternoon, time4 for evening.
            val dayTime = when (hour) {
                in 6..<12 -> {
                    context.resources.getString(R.string.appwidget_time2_time)
                }

                in 12..<18 -> {
                    context.resources.getString(R.string.appwidget_time3_time)

                }

                else -> {
                    context.resources.getString(R.string.appwidget_time4_time)

                }
            }
            remoteViews.setTextViewText(R.id.tc_day_time, dayTime)

            // The hour, colon and minute share one size so they stay aligned.
            val largeTextSize = resolveScale(72f, 54f)
            remoteViews.setTextViewTextSize(
                R.id.tc_hour,
                TypedValue.COMPLEX_UNIT_DIP,
                largeTextSize
            )
            remoteViews.setTextViewTextSize(
                R.id.tv_colon,
                TypedValue.COMPLEX_UNIT_DIP,
                largeTextSize
            )
            remoteViews.setTextViewTextSize(
                R.id.tc_minute,
                TypedValue.COMPLEX_UNIT_DIP,
                largeTextSize
            )

            // The date, weekday and label all use the same scaled 13 dp size, matching the 13 dp
            // text in the drawn bitmap.
            val normalTextSize = scaleSize(13f)
            remoteViews.setTextViewTextSize(
                R.id.tc_date,
                TypedValue.COMPLEX_UNIT_DIP,
                normalTextSize
            )

            remoteViews.setTextViewTextSize(
                R.id.tc_week,
                TypedValue.COMPLEX_UNIT_DIP,
                normalTextSize
            )

            remoteViews.setTextViewTextSize(
                R.id.tc_day_time,
                TypedValue.COMPLEX_UNIT_DIP,
                normalTextSize
            )
            return remoteViews
        }

    }

    /**
     * Large clock: time, date, weekday, a label and a vertical accent line. The line's drawable
     * and every text colour change with the time of day.
     */
    class LargeViews(override val context: Context) : ClockWidgetViews() {


        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            // The base implementation must run before dimensionSet is read below.
            super.drawWidget(dimensions, extraData, date)
            //缓存背景图片
            val density = dimensions.getDensity(context)
            // Same dp-times-density bitmap sizing as the other sizes.
            val bgBitmap = Bitmap.createBitmap(
                (dimensions.width * density).toInt(),
                (dimensions.height * density).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val bgCanvas = Canvas(bgBitmap)
            val bgTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

            val roundPath = Path()
            val rectF = RectF(0F, 0F, bgBitmap.width.toFloat(), bgBitmap.height.toFloat())
            // Square corners with dimensionSet; otherwise 20 dp rounded corners.
            val radii = if (dimensionSet) {
                0f
            } else {
                20f * density
            }
            roundPath.addRoundRect(rectF, radii, radii, Path.Direction.CW)

            bgCanvas.clipPath(roundPath)
            // With neither condition true, the cached bitmap stays transparent apart from the
            // clip.
            if ((dimensionSet || extraData is WidgetExtraData.ClockWidgetExtraData)) {
                val currentTime = Calendar.getInstance()
                val hour = currentTime.get(Calendar.HOUR_OF_DAY)
                // Hour picks among the l-size drawables unless dimensionSet forces evening.
                val bgResId = if (!dimensionSet) when (hour) {
                    in 6..<12 -> {
                        R.drawable.img_time_text5_l_bg_morning
                    }

                    in 12..<18 -> {
                        R.drawable.img_time_text5_l_bg_afternoon
                    }

                    else -> {
                        R.drawable.img_time_text5_l_bg_evening
                    }
                } else {
                    R.drawable.img_time_text5_l_bg_evening
                }
                val bgDrawable = ResourcesCompat.getDrawable(context.resources, bgResId, context.theme)
                bgDrawable?.setBounds(0, 0, bgBitmap.width, bgBitmap.height)
                bgDrawable?.draw(bgCanvas)
                if (dimensionSet) {
                    bgTextPaint.reset()
                    bgTextPaint.flags =
                        (Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
                    // At 118 dp the digits are large enough that small negative offsets below keep
                    // their glyph tops near the edge.
                    bgTextPaint.textSize = 118F * density
                    bgTextPaint.color = context.resources.getColor(R.color.color_ffdf9a, context.theme)
                    bgTextPaint.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)

                    val left = 16f * density
                    val hour = "20"
                    val hourWidth = bgTextPaint.measureText(hour)
                    // A −1 dp offset puts the top of the hour glyphs 1 dp above the bitmap's top
                    // edge.
                    bgCanvas.drawText(hour, left, -1F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)

                    val colon = ":"
                    val colonWidth = bgTextPaint.measureText(colon)
                    // The colon overlaps the hour by 2 dp and is drawn 5 dp higher than the
                    // digits, at −6 dp.
                    bgCanvas.drawText(colon, left + hourWidth - 2F * density, -6F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)

                    val minute = "08"
                    // The minute follows the colon with 1 dp more overlap, in the same way as the
                    // medium layout.
                    bgCanvas.drawText(minute, left + hourWidth - 2F * density + colonWidth - 1F * density, -1F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)

                    val lineDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.shape_round_head_text5_line_evening, context.theme)
                    // The bounds give a bar 3 dp wide (x 24 to 27) and 46 dp tall (y 149 to 195),
                    // each cut to whole pixels.
                    lineDrawable?.setBounds((24 * density).toInt(), (149 * density).toInt(), (27 * density).toInt(), (195 * density).toInt())
                    lineDrawable?.draw(bgCanvas)

                    // The formatter uses the LocaleUtils locale for the month and weekday names
                    // below.
                    val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                    val date = sdf.parse("2024-09-20")!!
                    bgTextPaint.color = context.resources.getColor(R.color.color_9fa6cf, context.theme)
                    bgTextPaint.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
                    bgTextPaint.textSize = 22F * density
                    sdf.applyPattern("MMM dd,yyyy")
                    val dateStr = sdf.format(date)
                    // The date and weekday are indented 19 dp past the digits' left edge, which
                    // puts them just right of the accent bar that ends at 27 dp.
                    bgCanvas.drawText(dateStr, left + 19F * density, 142F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)

                    // The weekday uses 17 dp, smaller than the 22 dp date above it.
                    bgTextPaint.textSize = 17F * density
                    sdf.applyPattern("EEEE")
                    val weekStr = sdf.format(date)
                    bgCanvas.drawText(weekStr, left + 19F * density, 175F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)

                    bgTextPaint.textSize = 17F * density
                    val dayTimeStr = context.resources.getString(R.string.appwidget_time4_time)
                    // The label shares the weekday's 175 dp line and starts 144 dp further right
                    // than the weekday.
                    bgCanvas.drawText(dayTimeStr, left + 144F * density, 175F * density - bgTextPaint.fontMetrics.ascent, bgTextPaint)
                }
                bitmapCache.put(R.id.iv_widget_bg, bgBitmap)
            } else {
                bitmapCache.put(R.id.iv_widget_bg, bgBitmap)
            }
        }

        /**
         * Produces the large widget's RemoteViews. Colours, the label text and the accent line are
         * set from the hour on every call.
         */
        override suspend fun build(
            widgetDto: MyWidgetDto,
            widgetState: WidgetState
        ): RemoteViews {
            // Runs before the cached background is read, with the current Date.
            updateDimension(
                widgetState.widgetSize,
                widgetState,
                widgetDto.extraData,
                Date(),
            )
            val remoteViews = RemoteViews(context.packageName, R.layout.layout_appwidget_text5_l)
            remoteViews.setImageViewBitmap(
                R.id.iv_widget_bg,
                bitmapCache.get(R.id.iv_widget_bg)
            )

            val currentTime = Calendar.getInstance()
            val hour = currentTime.get(Calendar.HOUR_OF_DAY)
            // Both colours are vals assigned in every when branch; the else branch covers every
            // remaining hour, so each is set exactly once.
            val hourColor: Int
            val otherColor: Int

            when (hour) {
                in 6..<12 -> {
                    // setInt calls setBackgroundResource on v_line, because RemoteViews only
                    // passes method calls, not direct view access.
                    remoteViews.setInt(R.id.v_line, "setBackgroundResource", R.drawable.shape_round_head_text5_line_morning)
                    remoteViews.setTextViewText(R.id.tc_day_time, context.resources.getString(R.string.appwidget_time2_time))
                    hourColor = context.resources.getColor(R.color.color_5f5f6a)
                    otherColor = context.resources.getColor(R.color.color_5f5f6a_80)
                }

                in 12..<18 -> {
                    remoteViews.setInt(R.id.v_line, "setBackgroundResource", R.drawable.shape_round_head_text5_line_afternoon)
                    remoteViews.setTextViewText(R.id.tc_day_time, context.resources.getString(R.string.appwidget_time3_time))
                    // Afternoon uses a different hour colour than morning, while the secondary
                    // colour stays the same.
                    hourColor = context.resources.getColor(R.color.color_5f5f6a_96)
                    otherColor = context.resources.getColor(R.color.color_5f5f6a_80)
                }

                else -> {
                    remoteViews.setInt(R.id.v_line, "setBackgroundResource", R.drawable.shape_round_head_text5_line_evening)
                    remoteViews.setTextViewText(R.id.tc_day_time, context.resources.getString(R.string.appwidget_time4_time))
                    hourColor = context.resources.getColor(R.color.color_ffdf9a)
                    // Evening switches both colours to the light pair used by the evening bitmap
                    // text.
                    otherColor = context.resources.getColor(R.color.color_9fa6cf)
                }
            }
            // hourColor goes to the three time views and otherColor to the three secondary views,
            // so each group changes together.
            remoteViews.setTextColor(R.id.tc_hour, hourColor)
            remoteViews.setTextColor(R.id.tv_colon, hourColor)
            remoteViews.setTextColor(R.id.tc_minute, hourColor)

            remoteViews.setTextColor(R.id.tc_date, otherColor)
            remoteViews.setTextColor(R.id.tc_week, otherColor)
            remoteViews.setTextColor(R.id.tc_day_time, otherColor)

            // The hour, colon and minute share one size so they stay aligned.
            val largeTextSize = resolveScale(114f, 89f)
            remoteViews.setTextViewTextSize(
                R.id.tc_hour,
                TypedValue.COMPLEX_UNIT_DIP,
                largeTextSize
            )
            remoteViews.setTextViewTextSize(
                R.id.tv_colon,
                TypedValue.COMPLEX_UNIT_DIP,
                largeTextSize
            )
            remoteViews.setTextViewTextSize(
                R.id.tc_minute,
                TypedValue.COMPLEX_UNIT_DIP,
                largeTextSize
            )

            // The date gets a larger 22 dp scale, matching the 22 dp date drawn in the bitmap.
            val mediumTextSize = scaleSize(22f)
            remoteViews.setTextViewTextSize(
                R.id.tc_date,
                TypedValue.COMPLEX_UNIT_DIP,
                mediumTextSize
            )

            // The weekday and label share 17 dp, matching their drawn sizes.
            val normalTextSize = scaleSize(17f)
            remoteViews.setTextViewTextSize(
                R.id.tc_week,
                TypedValue.COMPLEX_UNIT_DIP,
                normalTextSize
            )

            remoteViews.setTextViewTextSize(
                R.id.tc_day_time,
                TypedValue.COMPLEX_UNIT_DIP,
                normalTextSize
            )
            return remoteViews
        }

    }



}
