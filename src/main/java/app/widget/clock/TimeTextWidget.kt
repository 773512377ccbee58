/*
 * Renders a clock widget in three sizes; each subclass builds a RemoteViews from its own layout
 * and fills two image views with bitmaps read from bitmapCache(). drawWidget produces those
 * bitmaps: it converts the dp dimensions to pixels and clips to a rectangle, with rounded corners
 * unless isDark. It then takes one of three paths: a blank background, a themed background plus a
 * separate overlay bitmap, or, when isDark, one composite bitmap holding background, time, date
 * and overlay. bitmapCache() is the only state shared between drawing and build, so its entries
 * must be written before build reads them.
 */
package app.widget.clock

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import app.provider.WidgetRenderer
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Sealed, so the three size classes below are its only subclasses. They differ only in layout,
 * drawable resources, text sizes, shadow values and vertical offsets; the drawing steps are
 * otherwise the same.
 */
sealed class TimeTextWidget : WidgetRenderer() {
    /**
     * Small size, using the text4_s layout and drawables.
     */
    class SmallLayout(override val context: Context) : TimeTextWidget(){
        /**
         * Returns views whose two image views show whatever bitmapCache() holds for iv_widget_bg
         * and iv_widget_overlay at the time of the call.
         */
        override suspend fun build(data: MyWidgetDto, widgetState: WidgetState): RemoteViews {
            // Runs before the cache lookups below, with the widget size, the state, the extra data
            // and the current time; drawWidget takes the same extra data and a Date.
            updateDimension(widgetState.size, widgetState, data.extraData, Date())
            return RemoteViews(
                context.packageName,
                R.layout.layout_appwidget_text4_s
            ).apply {
                // A null cache entry is passed through to setImageViewBitmap as is; this view gets
                // no fallback.
                setImageViewBitmap(
                    R.id.iv_widget_bg,
                    bitmapCache()[R.id.iv_widget_bg]
                )
                setImageViewBitmap(
                    R.id.iv_widget_overlay,
                    bitmapCache()[R.id.iv_widget_overlay]
                )
                // The base sizes 15 and 51 are the same values drawWidget uses for the painted
                // date and time text, here applied to the layout's own text views in dip units.
                setTextViewTextSize(
                    R.id.tc_date,
                    TypedValue.COMPLEX_UNIT_DIP,
                    scaledSize(15f)
                )
                setTextViewTextSize(
                    R.id.tc_time,
                    TypedValue.COMPLEX_UNIT_DIP,
                    scaledSize(51f, 48f)
                )
            }
        }

        /**
         * Draws one bitmap per call and stores it under one cache key. The no-extra-data path
         * stores an empty background, the clock path stores the background and then an overlay,
         * and the dark path stores a single composite under the background key.
         */
        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            // The base drawing runs first, so everything below happens after it.
            super.drawWidget(dimensions, extraData, date)
            // Pixel size is dp times scale. For example, 110 by 110 dp at scale 2.75 gives 302.5,
            // which toInt truncates to a 302 by 302 bitmap.
            val scale = dimensions.scaleFactor(context)
            val width = (dimensions.width * scale).toInt()
            val height = (dimensions.height * scale).toInt()
            // Declared var because the light clock path swaps in a fresh bitmap for the overlay
            // layer.
            var bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )

            // Create canvas and paint objects
            val canvas = Canvas(bitmap)
            // These flags are lost when the paint is reset in the dark branch, so that branch sets
            // them again.
            val paint = TextPaint(
                Paint.ANTI_ALIAS_FLAG or
                        Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
            )

            val p: Path = Path()
            // Radius grows with scale so the corners keep the same dp size; at scale 2.5 it is 50
            // px.
            val cornerRadius = 20 * scale
            val rect =
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            // Dark mode uses square corners (radius 0), so there the clip only limits drawing to
            // the bitmap bounds.
            p.addRoundRect(
                rect,
                if (isDark) 0f else cornerRadius,
                if (isDark) 0f else cornerRadius,
                Path.Direction.CW
            )
            // Every later draw on this canvas is cut to the rounded shape, which leaves the
            // corners transparent.
            canvas.clipPath(p)


            // The background drawable is painted only in dark mode or when extraData is
            // ClockWidgetExtraData. For null or any other extra-data type, the else branch below
            // caches the still-empty bitmap.
            if (isDark || extraData is WidgetExtraData.ClockWidgetExtraData) {
                val drawable: Drawable? =
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.img_time_text4_s_bg,
                        context.theme
                    )
                // The drawable is stretched to the full bitmap whatever its intrinsic size.
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(canvas)

                // Only dark mode paints text into the bitmap; in light mode the text comes from
                // the layout's text views.
                if (isDark) {
                    val textColor = ResourcesCompat.getColor(
                        context.resources,
                        R.color.white,
                        context.theme
                    )
                    paint.apply {
                        // reset() clears every paint setting, including the constructor flags, so
                        // the flags are re-applied on the next line.
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or
                                Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        // 51 px per unit of scale, e.g. 140.25 px at scale 2.75.
                        textSize = 51f * scale
                        color = textColor
                        typeface = ResourcesCompat.getFont(
                            context,
                            R.font.stardos_stencil_bold
                        )
                        // Shadow blur radius, x offset and y offset all scale with the bitmap, so
                        // the glow keeps its proportions at any size.
                        setShadowLayer(
                            4.19f * scale,
                            3.08f * scale, 1.23f * scale,
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.color_8d0979_25,
                                context.theme
                            )
                        )
                    }
                    // The time drawn is this fixed literal, not the date argument.
                    val time = "19:47"
                    val timeWidth = paint.measureText(time)
                    // ascent is negative, so subtracting it puts the top of the glyphs at 40 dp.
                    // At scale 2 with an ascent of -95 the baseline sits at 80 + 95 = 175 px.
                    var y = 40f * scale - paint.fontMetrics.ascent

                    // Centred horizontally: a 300 px bitmap and 120 px of text give x = 90.
                    canvas.drawText(
                        time,
                        (bitmap.width - timeWidth) / 2f,
                        y,
                        paint
                    )

                    // Only typeface, size and shadow change here; the white colour and the flags
                    // carry over from the time text.
                    paint.apply {
                        typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
                        textSize = 15f * scale
                        setShadowLayer(
                            1.87f * scale, 0f * scale, 1.62f * scale,
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.color_8c0d82_69,
                                context.theme
                            )
                        )
                    }
                    // Measured from the smaller date font's ascent. At 23 dp the date's top sits
                    // above the time's 40 dp top, so the date is drawn above the time.
                    y = 23f * scale - paint.fontMetrics.ascent
                    val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                    // This local date shadows the parameter, so the text is always formatted from
                    // the parsed literal. parse cannot fail here because the literal matches the
                    // yyyy-MM-dd pattern.
                    var date = sdf.parse("2024-09-20")
                    // The same formatter is reused with a display pattern; in an English locale
                    // the literal prints as "Sep 20,2024", with no space after the comma.
                    sdf.applyPattern("MMM dd,yyyy")
                    val text = sdf.format(date)
                    val timeWidth2 = paint.measureText(text)
                    canvas.drawText(
                        text,
                        (bitmap.width - timeWidth2) / 2f,
                        y,
                        paint
                    )
                } else {
                    // Light clock path: the bitmap holding only the background is cached first,
                    // and the overlay is then drawn onto a separate bitmap.
                    bitmapCache()[R.id.iv_widget_bg] = bitmap
                    bitmap = Bitmap.createBitmap(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888
                    )
                    // setBitmap resets the canvas state, including the clip, so the rounded path
                    // is applied again to keep the overlay corners matching the background.
                    canvas.setBitmap(bitmap)
                    canvas.clipPath(p)
                }
            } else {
                // Neither dark nor clock extra data: nothing has been drawn, so a transparent
                // clipped bitmap becomes the background and the overlay cache entry is left
                // unchanged.
                bitmapCache()[R.id.iv_widget_bg] = bitmap
                return
            }

            // Reached only from the dark path, which draws onto the composite, or from the light
            // clock path, which draws onto the fresh bitmap.
            val overlay: Drawable? = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_time_text4_s_overlay,
                context.theme
            )
            overlay?.setBounds(0, 0, bitmap.width, bitmap.height)
            overlay?.draw(canvas)

            // Dark writes the composite to the background key and leaves the overlay entry
            // unchanged; light writes the overlay key, the background having been stored above.
            if (isDark){
                bitmapCache()[R.id.iv_widget_bg] = bitmap
            } else {
                bitmapCache()[R.id.iv_widget_overlay] = bitmap
            }
            return
        }
    }

    /**
     * Medium size, using the text4_m layout and drawables. Its time text is 74 and its date text
     * 16.
     */
    class MediumLayout(override val context: Context) : TimeTextWidget(){
        /**
         * Same order as the small build: dimensions are updated first, then both cached bitmaps
         * and the two text sizes are applied to the text4_m layout.
         */
        override suspend fun build(data: MyWidgetDto, widgetState: WidgetState): RemoteViews {
            updateDimension(widgetState.size, widgetState, data.extraData, Date())
            return RemoteViews(
                context.packageName,
                R.layout.layout_appwidget_text4_m
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg,
                    bitmapCache()[R.id.iv_widget_bg]
                )
                setImageViewBitmap(
                    R.id.iv_widget_overlay,
                    bitmapCache()[R.id.iv_widget_overlay]
                )
                setTextViewTextSize(
                    R.id.tc_date,
                    TypedValue.COMPLEX_UNIT_DIP,
                    scaledSize(16f)
                )
                setTextViewTextSize(
                    R.id.tc_time,
                    TypedValue.COMPLEX_UNIT_DIP,
                    scaledSize(74f)
                )
            }
        }

        /**
         * Same three paths as the small drawWidget, with medium resources and larger shadows.
         */
        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)
            val scale = dimensions.scaleFactor(context)
            val width = (dimensions.width * scale).toInt()
            val height = (dimensions.height * scale).toInt()
            // Replaced by a second bitmap only on the light clock path, as in the small variant.
            var bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )

            // Create canvas and paint objects
            val canvas = Canvas(bitmap)
            val paint = TextPaint(
                Paint.ANTI_ALIAS_FLAG or
                        Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
            )

            val p: Path = Path()
            // The same 20 dp radius as the other sizes, so corner rounding does not grow with the
            // widget size.
            val cornerRadius = 20 * scale
            val rect =
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            p.addRoundRect(
                rect,
                if (isDark) 0f else cornerRadius,
                if (isDark) 0f else cornerRadius,
                Path.Direction.CW
            )
            canvas.clipPath(p)

            // The condition matches the other sizes: dark mode or ClockWidgetExtraData draws the
            // text4_m background; anything else caches a blank bitmap.
            if (isDark || extraData is WidgetExtraData.ClockWidgetExtraData) {
                val drawable: Drawable? =
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.img_time_text4_m_bg,
                        context.theme
                    )
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(canvas)

                if (isDark) {
                    val textColor = ResourcesCompat.getColor(
                        context.resources,
                        R.color.white,
                        context.theme
                    )
                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or
                                Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        // 74 px per unit of scale; at scale 2 the time is 148 px tall.
                        textSize = 74f * scale
                        color = textColor
                        typeface = ResourcesCompat.getFont(
                            context,
                            R.font.stardos_stencil_bold
                        )
                        setShadowLayer(
                            6.2f * scale,
                            4.56f * scale, 1.82f * scale,
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.color_8d0979_25,
                                context.theme
                            )
                        )
                    }
                    val time = "19:47"
                    val timeWidth = paint.measureText(time)
                    // Unlike the other sizes, the 33 dp offset is truncated to whole pixels before
                    // the ascent is subtracted. At scale 2.75, 90.75 becomes 90.
                    var y = (33 * scale).toInt() - paint.fontMetrics.ascent

                    canvas.drawText(
                        time,
                        (bitmap.width - timeWidth) / 2f,
                        y,
                        paint
                    )

                    paint.apply {
                        typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
                        textSize = 16f * scale
                        setShadowLayer(
                            2.11f * scale, 0f * scale, 1.82f * scale,
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.color_8c0d82_69,
                                context.theme
                            )
                        )
                    }
                    // 21 dp, above the time's 33 dp top, using the 16-unit date font's ascent.
                    y = 21f * scale - paint.fontMetrics.ascent
                    val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                    var date = sdf.parse("2024-09-20")
                    sdf.applyPattern("MMM dd,yyyy")
                    val text = sdf.format(date)
                    val timeWidth2 = paint.measureText(text)
                    canvas.drawText(
                        text,
                        (bitmap.width - timeWidth2) / 2f,
                        y,
                        paint
                    )
                } else {
                    // The background-only bitmap is cached before the canvas moves to the blank
                    // overlay bitmap.
                    bitmapCache()[R.id.iv_widget_bg] = bitmap
                    bitmap = Bitmap.createBitmap(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888
                    )
                    // The clip is re-applied because setBitmap discarded it.
                    canvas.setBitmap(bitmap)
                    canvas.clipPath(p)
                }
            } else {
                // Blank background for the non-dark, non-clock case; returns before any overlay is
                // drawn.
                bitmapCache()[R.id.iv_widget_bg] = bitmap
                return
            }

            val overlay: Drawable? = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_time_text4_m_overlay,
                context.theme
            )
            overlay?.setBounds(0, 0, bitmap.width, bitmap.height)
            overlay?.draw(canvas)

            // In dark mode the overlay is already merged into the background bitmap, so only the
            // background key is written.
            if (isDark){
                bitmapCache()[R.id.iv_widget_bg] = bitmap
            } else {
                bitmapCache()[R.id.iv_widget_overlay] = bitmap
            }
            return
        }
    }

    /**
     * Large size, using the text4_l layout and drawables. Its time text is 94 and its date text
     * 27.
     */
    class LargeLayout(override val context: Context) : TimeTextWidget(){
        override suspend fun build(data: MyWidgetDto, widgetState: WidgetState): RemoteViews {
            // Dimensions are updated before the bitmaps are read from the cache, matching the
            // other two sizes.
            updateDimension(widgetState.size, widgetState, data.extraData, Date())
            return RemoteViews(
                context.packageName,
                R.layout.layout_appwidget_text4_l
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg,
                    bitmapCache()[R.id.iv_widget_bg]
                )
                setImageViewBitmap(
                    R.id.iv_widget_overlay,
                    bitmapCache()[R.id.iv_widget_overlay]
                )
                // The 27 and 94 bases match the paint sizes in the large drawWidget.
                setTextViewTextSize(
                    R.id.tc_date,
                    TypedValue.COMPLEX_UNIT_DIP,
                    scaledSize(27f)
                )
                setTextViewTextSize(
                    R.id.tc_time,
                    TypedValue.COMPLEX_UNIT_DIP,
                    scaledSize(94f)
                )
            }
        }

        /**
         * Same three paths as the other sizes. Its dark-mode time is placed much lower (106 dp)
         * than in the small and medium sizes.
         */
        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)
            val scale = dimensions.scaleFactor(context)
            val width = (dimensions.width * scale).toInt()
            val height = (dimensions.height * scale).toInt()
            var bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )

            // Create canvas and paint objects
            val canvas = Canvas(bitmap)
            val paint = TextPaint(
                Paint.ANTI_ALIAS_FLAG or
                        Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
            )

            val p: Path = Path()
            val cornerRadius = 20 * scale
            val rect =
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            p.addRoundRect(
                rect,
                if (isDark) 0f else cornerRadius,
                if (isDark) 0f else cornerRadius,
                Path.Direction.CW
            )
            canvas.clipPath(p)

            // Background drawing needs dark mode or ClockWidgetExtraData, as in the other sizes.
            if (isDark || extraData is WidgetExtraData.ClockWidgetExtraData) {
                val drawable: Drawable? =
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.img_time_text4_l_bg,
                        context.theme
                    )
                drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable?.draw(canvas)

                if (isDark) {
                    val textColor = ResourcesCompat.getColor(
                        context.resources,
                        R.color.white,
                        context.theme
                    )
                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or
                                Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        // 94 px per unit of scale; at scale 3 the time is 282 px.
                        textSize = 94f * scale
                        color = textColor
                        typeface = ResourcesCompat.getFont(
                            context,
                            R.font.stardos_stencil_bold
                        )
                        setShadowLayer(
                            7f * scale,
                            5.74f * scale, 2.3f * scale,
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.color_8d0979_25,
                                context.theme
                            )
                        )
                    }
                    val time = "19:47"
                    val timeWidth = paint.measureText(time)
                    // The time's glyph top is 106 dp down. At scale 2 with an ascent of -175 the
                    // baseline is 212 + 175 = 387 px.
                    var y = 106f * scale - paint.fontMetrics.ascent

                    canvas.drawText(
                        time,
                        (bitmap.width - timeWidth) / 2f,
                        y,
                        paint
                    )

                    paint.apply {
                        typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
                        textSize = 27f * scale
                        setShadowLayer(
                            3.49f * scale, 0f * scale, 3.02f * scale,
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.color_8c0d82_69,
                                context.theme
                            )
                        )
                    }
                    // The date's top sits at 67 dp, above the time, measured with the 27-unit
                    // font's ascent.
                    y = 67f * scale - paint.fontMetrics.ascent
                    val sdf = SimpleDateFormat("yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context))
                    var date = sdf.parse("2024-09-20")
                    sdf.applyPattern("MMM dd,yyyy")
                    val text = sdf.format(date)
                    val timeWidth2 = paint.measureText(text)
                    canvas.drawText(
                        text,
                        (bitmap.width - timeWidth2) / 2f,
                        y,
                        paint
                    )
                } else {
                    // Background-only bitmap cached; a fresh bitmap then takes the overlay.
                    bitmapCache()[R.id.iv_widget_bg] = bitmap
                    bitmap = Bitmap.createBitmap(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888
                    )
                    canvas.setBitmap(bitmap)
                    canvas.clipPath(p)
                }
            } else {
                // No background drawable in this case, so an empty bitmap is cached and drawing
                // stops.
                bitmapCache()[R.id.iv_widget_bg] = bitmap
                return
            }

            val overlay: Drawable? = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_time_text4_l_overlay,
                context.theme
            )
            overlay?.setBounds(0, 0, bitmap.width, bitmap.height)
            overlay?.draw(canvas)

            // The dark composite goes under the background key and the light overlay under the
            // overlay key, as in the other sizes.
            if (isDark){
                bitmapCache()[R.id.iv_widget_bg] = bitmap
            } else {
                bitmapCache()[R.id.iv_widget_overlay] = bitmap
            }
            return
        }
    }
}
