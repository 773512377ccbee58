/*
 * Paints the bitmaps behind a time widget shown as text, in large, medium and small sizes. Each
 * nested class pairs a build step, which fills RemoteViews, with a drawWidget step, which paints
 * bitmaps. drawWidget draws into an ARGB_8888 bitmap sized from the widget dimensions times a
 * scale factor and clipped to a rectangle whose corners are rounded only when showClock is false.
 * On that bitmap it layers a background drawable, the time and date text when showClock is true,
 * and, for large and small, an overlay drawable. Results go into the inherited bitmaps map under
 * image view ids, and build reads them after calling updateDimension with the current time.
 */
package app.widget.clock

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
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
 * Shared base for the three sizes, which differ only in layout, drawables, font sizes and the
 * scaled offsets used to place text and the bar.
 */
abstract class TimeWidgetRenderer : WidgetRenderer() {

    /**
     * Large size, whose layout has both a background and an overlay image.
     */
    class LargeWidget(override val context: Context) : TimeWidgetRenderer() {
        /**
         * Calls updateDimension with the widget size, state, extra data and the current time, then
         * binds the stored bitmaps to the large layout and sets the time, weekday and date
         * TextView sizes in dip through scaled.
         */
        override suspend fun build(dto: MyWidgetDto, state: WidgetState): Any {
            updateDimension(state.size, state, dto.extraData, Date())
            val views = RemoteViews(context.packageName, R.layout.layout_appwidget_text3_l)

            // When showClock was true on the last draw, drawWidget wrote only the background
            // entry, so the overlay bound here is whatever the map last held for that id.
            views.setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
            views.setImageViewBitmap(R.id.iv_widget_overlay, bitmaps[R.id.iv_widget_overlay])

            views.setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, scaled(88f))
            views.setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scaled(29f))
            views.setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, scaled(19f))

            return views
        }

        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions, extraData: WidgetExtraData?, date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)
            val scaleFactor = dimensions.scaleFactor(context)
            // Pixel size is the widget size times the scale factor, truncated by toInt; for
            // example, 329 x 345 at 2.75 gives 904 x 948 from 904.75 and 948.75, and a zero result
            // makes createBitmap throw IllegalArgumentException.
            var bitmap = Bitmap.createBitmap(
                (dimensions.width * scaleFactor).toInt(),
                (dimensions.height * scaleFactor).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

            val path = Path()
            // The corner radius is 0 when showClock is true and otherwise 20 scaled units, for
            // example 55 px at scale 2.75; everything drawn later on this canvas is confined to
            // the shape.
            path.addRoundRect(
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                if (showClock) 0f else 20f * scaleFactor,
                if (showClock) 0f else 20f * scaleFactor,
                Path.Direction.CW
            )
            canvas.clipPath(path)

            // With neither showClock nor clock extra data, nothing is painted: the clipped but
            // transparent bitmap becomes the background, and the overlay entry is left untouched.
            if (!showClock && extraData !is WidgetExtraData.ClockWidgetExtraData) {
                bitmaps[R.id.iv_widget_bg] = bitmap
                return
            }

            // The background drawable is stretched over the whole bitmap; if the resource resolves
            // to null, the safe calls skip drawing it.
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_time_text3_l_bg,
                context.theme
            )?.apply {
                val mBounds = Rect(0, 0, bitmap.width, bitmap.height)
                bounds = mBounds
            }?.draw(canvas)

            if (showClock) {
                // reset clears the flags given to the constructor, so the next line sets them
                // again before any text is drawn.
                textPaint.reset()
                textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                val textColour =
                    ResourcesCompat.getColor(context.resources, R.color.color_f7f7f7, context.theme)

                textPaint.textSize = 88.0F * scaleFactor
                textPaint.color = textColour
                textPaint.typeface = ResourcesCompat.getFont(context, R.font.abril_fatface_regular)
                // drawText takes a baseline and ascent is negative, so subtracting it puts the
                // glyph tops at 30 scaled units; at scale 2 with an ascent of -150, the baseline
                // is 60 + 150 = 210.
                canvas.drawText(
                    "08:19",
                    16.0F * scaleFactor,
                    30.0F * scaleFactor - textPaint.fontMetrics.ascent,
                    textPaint
                )

                ResourcesCompat.getDrawable(
                    context.resources, R.drawable.shape_round_head_text3_line, context.theme
                )?.apply {
                    // Bounds are left, top, right, bottom, each scaled and truncated, giving a
                    // thin bar beside the weekday and date; at scale 2 this is Rect(50, 348, 56,
                    // 456), 6 px wide and 108 px tall.
                    val mBounds =
                        Rect((25 * scaleFactor).toInt(), (174 * scaleFactor).toInt(), (28 * scaleFactor).toInt(), (228 * scaleFactor).toInt())
                    bounds = mBounds
                }?.draw(canvas)

                // One formatter, built with the locale from LocaleUtils, parses a fixed string and
                // is then re-patterned for each output, so weekday and month names follow that
                // locale.
                val dateFormat =
                    SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                val mDate = dateFormat.parse("2024-09-20")!!

                textPaint.typeface = ResourcesCompat.getFont(context, R.font.play_fair_display_black)
                textPaint.textSize = 29.0F * scaleFactor
                // EEEE gives the full weekday name in the formatter's locale.
                dateFormat.applyPattern("EEEE")
                canvas.drawText(
                    dateFormat.format(mDate),
                    35.46F * scaleFactor,
                    163.0F * scaleFactor - textPaint.fontMetrics.ascent,
                    textPaint
                )

                textPaint.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                textPaint.textSize = 19F * scaleFactor
                // This pattern gives an abbreviated month, a two-digit day, a comma with no space
                // after it, and the year.
                dateFormat.applyPattern("MMM dd,yyyy")
                canvas.drawText(
                    dateFormat.format(mDate),
                    35F * scaleFactor,
                    208.0F * scaleFactor - textPaint.fontMetrics.ascent,
                    textPaint
                )
            } else {
                // Without the clock preview, the overlay is drawn onto its own layer
                bitmaps[R.id.iv_widget_bg] = bitmap
                // The variable is pointed at a new bitmap of the same size, which receives only
                // the overlay.
                bitmap = Bitmap.createBitmap(
                    (dimensions.width * scaleFactor).toInt(),
                    (dimensions.height * scaleFactor).toInt(),
                    Bitmap.Config.ARGB_8888
                )
                // setBitmap resets the canvas state, so the same rounded clip is applied again
                // before the overlay is drawn on the new layer.
                canvas.setBitmap(bitmap)
                canvas.clipPath(path)
            }

            // When showClock is true, the overlay lands on top of the background and text in one
            // bitmap; otherwise it goes onto the new, empty layer.
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_time_text3_l_overlay,
                context.theme
            )?.apply {
                val mBounds = Rect(0, 0, bitmap.width, bitmap.height)
                bounds = mBounds
            }?.draw(canvas)

            // The merged image goes to the background when showClock is true; in the other case
            // the background was already stored, and the overlay layer goes to its own view.
            if (showClock) {
                bitmaps[R.id.iv_widget_bg] = bitmap
            } else {
                bitmaps[R.id.iv_widget_overlay] = bitmap
            }
        }
    }

    /**
     * Medium size, with a single image: no overlay is drawn, and build binds only the background.
     */
    class MediumWidget(override val context: Context) : TimeWidgetRenderer() {
        /**
         * Same flow as the large build, but with the medium layout and smaller text sizes.
         */
        override suspend fun build(dto: MyWidgetDto, state: WidgetState): Any {
            updateDimension(state.size, state, dto.extraData, Date())
            val views = RemoteViews(context.packageName, R.layout.layout_appwidget_text3_m)

            views.setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
            views.setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, scaled(57f))
            views.setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scaled(27f))
            views.setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, scaled(14f))

            return views
        }

        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions, extraData: WidgetExtraData?, date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)
            val scaleFactor = dimensions.scaleFactor(context)
            // A val is enough here because the medium size never switches to a second layer.
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scaleFactor).toInt(),
                (dimensions.height * scaleFactor).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

            val path = Path()
            path.addRoundRect(
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                if (showClock) 0f else 20f * scaleFactor,
                if (showClock) 0f else 20f * scaleFactor,
                Path.Direction.CW
            )
            canvas.clipPath(path)

            // With neither showClock nor clock extra data, the transparent clipped bitmap is
            // stored as the background and drawing stops.
            if (!showClock && extraData !is WidgetExtraData.ClockWidgetExtraData) {
                bitmaps[R.id.iv_widget_bg] = bitmap
                return
            }

            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_time_text3_m_bg,
                context.theme
            )?.apply {
                val mBounds = Rect(0, 0, bitmap.width, bitmap.height)
                bounds = mBounds
            }?.draw(canvas)

            if (showClock) {
                textPaint.reset()
                textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                val textColour =
                    ResourcesCompat.getColor(context.resources, R.color.color_f7f7f7, context.theme)

                textPaint.textSize = 57.0F * scaleFactor
                textPaint.color = textColour
                textPaint.typeface = ResourcesCompat.getFont(context, R.font.abril_fatface_regular)
                // The top of the time sits 2 scaled units below the top edge, found the same way,
                // by subtracting the negative ascent from the offset.
                canvas.drawText(
                    "08:19",
                    24.0F * scaleFactor,
                    2.0F * scaleFactor - textPaint.fontMetrics.ascent,
                    textPaint
                )

                ResourcesCompat.getDrawable(
                    context.resources, R.drawable.shape_round_head_text3_line, context.theme
                )?.apply {
                    // Bar bounds scale with the widget; at scale 3 this is Rect(84, 252, 93, 390),
                    // 9 px wide and 138 px tall.
                    val mBounds = android.graphics.Rect(
                        (28 * scaleFactor).toInt(),
                        (84 * scaleFactor).toInt(),
                        (31 * scaleFactor).toInt(),
                        (130 * scaleFactor).toInt()
                    )
                    bounds = mBounds
                }?.draw(canvas)

                val dateFormat =
                    SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                val mDate = dateFormat.parse("2024-09-20")!!

                textPaint.typeface = ResourcesCompat.getFont(context, R.font.play_fair_display_black)
                // The weekday and date use the same fonts as the large size, at 27 and 14 scaled
                // units.
                textPaint.textSize = 27.0F * scaleFactor
                dateFormat.applyPattern("EEEE")
                canvas.drawText(
                    dateFormat.format(mDate),
                    37F * scaleFactor,
                    74.0F * scaleFactor - textPaint.fontMetrics.ascent,
                    textPaint
                )

                textPaint.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                textPaint.textSize = 14F * scaleFactor
                dateFormat.applyPattern("MMM dd,yyyy")
                canvas.drawText(
                    dateFormat.format(mDate),
                    38F * scaleFactor,
                    113F * scaleFactor - textPaint.fontMetrics.ascent,
                    textPaint
                )
            }

            // In every case that reaches this line, the one bitmap, holding the background and,
            // when showClock is true, the text, is stored as the background.
            bitmaps[R.id.iv_widget_bg] = bitmap
        }
    }

    /**
     * Small size, which uses the same two-layer scheme as the large size, with its own layout and
     * drawables.
     */
    class SmallWidget(override val context: Context) : TimeWidgetRenderer() {
        /**
         * Binds both stored bitmaps to the small layout after updateDimension and sizes the three
         * TextViews through scaled.
         */
        override suspend fun build(dto: MyWidgetDto, state: WidgetState): Any {
            updateDimension(state.size, state, dto.extraData, Date())
            val views = RemoteViews(context.packageName, R.layout.layout_appwidget_text3_s)

            views.setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
            views.setImageViewBitmap(R.id.iv_widget_overlay, bitmaps[R.id.iv_widget_overlay])

            views.setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, scaled(44f))
            views.setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scaled(16f))
            views.setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, scaled(10f))

            return views
        }

        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions, extraData: WidgetExtraData?, date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)
            val scaleFactor = dimensions.scaleFactor(context)
            // A var, because without showClock it is later replaced by a fresh overlay layer.
            var bitmap = Bitmap.createBitmap(
                (dimensions.width * scaleFactor).toInt(),
                (dimensions.height * scaleFactor).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

            val path = Path()
            // The corner radius follows the same rule as in the other sizes, for example 40 px at
            // scale 2 when showClock is false.
            path.addRoundRect(
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                if (showClock) 0f else 20f * scaleFactor,
                if (showClock) 0f else 20f * scaleFactor,
                Path.Direction.CW
            )
            canvas.clipPath(path)

            // An early exit leaves a transparent background and does not touch the overlay entry.
            if (!showClock && extraData !is WidgetExtraData.ClockWidgetExtraData) {
                bitmaps[R.id.iv_widget_bg] = bitmap
                return
            }

            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_time_text3_s_bg,
                context.theme
            )?.apply {
                val mBounds = Rect(0, 0, bitmap.width, bitmap.height)
                bounds = mBounds
            }?.draw(canvas)

            if (showClock) {
                textPaint.reset()
                textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                val textColour =
                    ResourcesCompat.getColor(context.resources, R.color.color_f7f7f7, context.theme)

                // The time is drawn 9 scaled units from the left, with its glyph tops 11 scaled
                // units from the top.
                textPaint.textSize = 47.0F * scaleFactor
                textPaint.color = textColour
                textPaint.typeface = ResourcesCompat.getFont(context, R.font.abril_fatface_regular)
                canvas.drawText(
                    "08:19",
                    9.0F * scaleFactor,
                    11.0F * scaleFactor - textPaint.fontMetrics.ascent,
                    textPaint
                )

                ResourcesCompat.getDrawable(
                    context.resources, R.drawable.shape_round_head_text3_line, context.theme
                )?.apply {
                    // At scale 2 the bar is Rect(30, 140, 34, 188), 4 px wide and 48 px tall.
                    val mBounds =
                        Rect((15 * scaleFactor).toInt(), (70 * scaleFactor).toInt(), (17 * scaleFactor).toInt(), (94 * scaleFactor).toInt())
                    bounds = mBounds
                }?.draw(canvas)

                val dateFormat =
                    SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                val mDate = dateFormat.parse("2024-09-20")!!

                textPaint.typeface = ResourcesCompat.getFont(context, R.font.play_fair_display_black)
                textPaint.textSize = 16.0F * scaleFactor
                dateFormat.applyPattern("EEEE")
                // The weekday and date share a left offset of 13 scaled units, with tops at 97 and
                // 121.
                canvas.drawText(
                    dateFormat.format(mDate),
                    13F * scaleFactor,
                    97.0F * scaleFactor - textPaint.fontMetrics.ascent,
                    textPaint
                )

                textPaint.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                textPaint.textSize = 11F * scaleFactor
                dateFormat.applyPattern("MMM dd,yyyy")
                canvas.drawText(
                    dateFormat.format(mDate),
                    13F * scaleFactor,
                    121F * scaleFactor - textPaint.fontMetrics.ascent,
                    textPaint
                )
            } else {
                // Without the clock preview, the overlay is drawn onto its own layer
                bitmaps[R.id.iv_widget_bg] = bitmap
                // The finished background has already been stored, so replacing the variable keeps
                // the overlay separate from it.
                bitmap = Bitmap.createBitmap(
                    (dimensions.width * scaleFactor).toInt(),
                    (dimensions.height * scaleFactor).toInt(),
                    Bitmap.Config.ARGB_8888
                )
                // setBitmap discards the earlier clip along with the rest of the canvas state, so
                // the rounded shape is clipped again.
                canvas.setBitmap(bitmap)
                canvas.clipPath(path)
            }

            // The overlay covers the whole bitmap, either on top of the clock drawing or alone on
            // the second layer.
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_time_text3_s_overlay,
                context.theme
            )?.apply {
                val mBounds = Rect(0, 0, bitmap.width, bitmap.height)
                bounds = mBounds
            }?.draw(canvas)

            // The result goes to the background when showClock is true and to the overlay
            // otherwise.
            if (showClock) {
                bitmaps[R.id.iv_widget_bg] = bitmap
            } else {
                bitmaps[R.id.iv_widget_overlay] = bitmap
            }
        }
    }
}
