/*
 * Renders the small layout of a battery widget into two bitmaps and hands them to RemoteViews.
 * draw paints a rounded-corner background bitmap. For a BatteryData status it also paints a
 * transparent overlay bitmap holding a bar whose fill width and label follow the battery level.
 * Both bitmaps go into a lazily created cache keyed by image-view id. createRemoteViews later
 * inflates the layout, runs updateWidget and copies whichever cached bitmaps exist into the
 * matching image views, so the cache is the only state the two calls share and draw's latest
 * result is what gets shown.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.builder.battery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.withClip
import androidx.core.util.set
import appwidget.AppWidgetInfo
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetBuilder
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetBuilder.Dimensions
import fonts.keyboard.fontboard.stylish.appwidgets.dto.BatteryStatus
import fonts.keyboard.fontboard.stylish.appwidgets.dto.WidgetData
import fonts.keyboard.fontboard.stylish.appwidgets.ui.RemoteViewsBuilder
import java.util.Date

internal class Battery1WidgetBuilder {

    /**
     * Handles both drawing and RemoteViews creation for the small size. The cache lives in the
     * instance, so createRemoteViews sees draw's output only when both are called on the same
     * instance.
     */
    class SmallBuilder(private val context: Context) : WidgetBuilder, RemoteViewsBuilder {

        /**
         * Created on first access and reused afterwards. draw writes the bitmap for each image
         * view here and createRemoteViews reads it, so an entry stays until draw replaces or
         * removes it.
         */
        private val bitmapCache = lazy(Battery1WidgetBuilderSmallBuilderBitmapArrayClosure2)

        override fun draw(dimensions: Dimensions, batteryStatus: BatteryStatus, date: Date) {
            // All layout constants below are in scaled units and are multiplied by this factor;
            // with a factor of 2, for example, the bar's 104-unit right edge lands at 208 px.
            val density = dimensions.scale(context)
            // Truncates to whole pixels, so the bitmap can be up to one pixel smaller than the
            // exact scaled size.
            val width = (dimensions.width * density).toInt()
            val height = (dimensions.height * density).toInt()
            val bitmap = createBitmap(width, height)
            val canvas = Canvas(bitmap)
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            // Every drawing on both bitmaps is clipped to this rectangle with 20-unit corners, so
            // the widget corners stay transparent.
            val path = Path().apply {
                addRoundRect(
                    RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                    20 * density,
                    20 * density,
                    Path.Direction.CW
                )
            }
            canvas.clipPath(path)
            when (batteryStatus) {
                is BatteryStatus.BatteryData -> {
                    // Stretched to the full bitmap; if the resource cannot be loaded, the bitmap
                    // stays transparent inside the clip.
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.img_battery1_s_bg,
                        context.theme
                    )?.apply {
                        setBounds(0, 0, bitmap.width, bitmap.height)
                    }?.draw(canvas)
                    // Stored before the canvas moves to the overlay bitmap, so nothing drawn
                    // afterwards touches this one.
                    bitmapCache.value[R.id.iv_widget_bg] = bitmap

                    val overlayBitmap = createBitmap(width, height)

                    // Redirects the same canvas to the overlay; setBitmap resets canvas state, so
                    // the rounded clip is added again on the next line.
                    canvas.setBitmap(overlayBitmap)
                    canvas.clipPath(path)

                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.img_battery1_s_bg1,
                        context.theme
                    )?.apply {
                        // Anchored to the bottom-right corner in a 77 by 92 unit box, whatever the
                        // overall widget size.
                        setBounds(
                            overlayBitmap.width - (77 * density).toInt(),
                            overlayBitmap.height - (92 * density).toInt(),
                            overlayBitmap.width,
                            overlayBitmap.height
                        )
                    }?.draw(canvas)

                    // Outer bar in units: left 9 (5 times 1.8), top 79, right 104, bottom 124, so
                    // 95 wide and 45 tall; the rest of the bar is placed relative to this
                    // rectangle.
                    val progressRect = RectF(
                        5 * 1.8f * density,
                        79f * density,
                        104f * density,
                        124f * density
                    )

                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        style = Paint.Style.FILL_AND_STROKE
                        // Diagonal gradient from corner to corner of the bar between two
                        // semi-transparent warm tones.
                        shader = LinearGradient(
                            progressRect.left,
                            progressRect.top,
                            progressRect.right,
                            progressRect.bottom,
                            Color.parseColor("#E5FFEBCF"),
                            Color.parseColor("#E5FFBE8D"),
                            Shader.TileMode.CLAMP
                        )
                    }
                    canvas.drawRoundRect(
                        progressRect,
                        5 * 1.8f * density,
                        5 * 1.8f * density,
                        paint
                    )

                    // Each paint stage starts with reset so that shader, shadow and stroke
                    // settings from the previous stage do not carry over; the flags are set again
                    // after it.
                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        // The gradient runs 10 units past the right edge, so at the bar's right
                        // end it is about 90 percent of the way to the transparent color (95 of
                        // 105 units).
                        shader = LinearGradient(
                            progressRect.left,
                            progressRect.top,
                            progressRect.right + 10f * density,
                            progressRect.top,
                            Color.parseColor("#FF891D"),
                            Color.parseColor("#00ED9B60"),
                            Shader.TileMode.CLAMP
                        )
                        strokeWidth = 1f * density
                        style = Paint.Style.STROKE
                        // A zero-offset shadow blurred over 8.4 units gives the border a glow.
                        setShadowLayer(8.4f * density, 0f, 0f, Color.parseColor("#73ED9360"))
                    }
                    // Inset by half the 1-unit stroke so the stroke lies fully inside the bar,
                    // with the radius cut from 9 to 8.5 to follow the inset edge.
                    canvas.drawRoundRect(
                        RectF(progressRect).apply { inset(0.5f * density, 0.5f * density) },
                        8.5f * density,
                        8.5f * density,
                        paint
                    )

                    // Track for the level fill: 8 units in from the bar's top-left and 72 by 29.3
                    // units, so it spans x 17 to 89 and y 87 to 116.3.
                    val progressInnerRect = RectF(
                        progressRect.left + 8f * density,
                        progressRect.top + 8f * density,
                        progressRect.left + 8f * density + 72f * density,
                        progressRect.top + 8f * density + 29.3f * density,
                    )
                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        style = Paint.Style.FILL
                        color = Color.parseColor("#FFD1B8")
                    }
                    canvas.drawRoundRect(
                        progressInnerRect,
                        8f * density,
                        8f * density,
                        paint
                    )

                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        shader = LinearGradient(
                            progressInnerRect.left,
                            progressInnerRect.top,
                            progressInnerRect.right,
                            progressInnerRect.top,
                            Color.parseColor("#00FF4833"),
                            Color.parseColor("#FF4833"),
                            Shader.TileMode.CLAMP
                        )
                        strokeWidth = 1f * density
                        style = Paint.Style.STROKE
                    }
                    // Same half-stroke inset as the outer border, with the radius cut from 8 to
                    // 7.5.
                    canvas.drawRoundRect(
                        RectF(progressInnerRect).apply { inset(0.5f * density, 0.5f * density) },
                        7.5f * density,
                        7.5f * density,
                        paint
                    )

                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        style = Paint.Style.FILL
                        color = Color.parseColor("#ED6087")
                    }

                    // Battery tip on the right side of the bar
                    val capTop = progressInnerRect.top + 10.2f * density
                    // Corner size of the cap; the first corner uses a 4 by 2 unit oval and the
                    // second a 2 by 4 unit oval, both sized from this value.
                    val len = 2f * density
                    // The cap reaches 3.96 units to the right of the track and is 7.91 units tall,
                    // starting 10.2 units below the track's top.
                    val capRight = progressInnerRect.right + 3.96f * density
                    val arcLeft = capRight - len
                    val capBottom = capTop + 7.91f * density
                    val arcBottom = capBottom - len
                    // Traced clockwise from the track's right edge. It runs along the top, takes a
                    // quarter arc from 12 to 3 o'clock ending at capRight, runs down the right
                    // side, then takes a quarter arc from 3 to 6 o'clock ending on capBottom and
                    // returns to the track edge. arcTo with forceMoveTo false joins each arc to
                    // the current point with a line.
                    val innerPath = Path().apply {
                        moveTo(progressInnerRect.right, capTop)
                        lineTo(arcLeft, capTop)
                        arcTo(
                            arcLeft - len,
                            capTop,
                            arcLeft + len,
                            capTop + len,
                            -90f,
                            90f,
                            false
                        )
                        lineTo(capRight, arcBottom)
                        arcTo(
                            arcLeft,
                            arcBottom - len,
                            capRight,
                            arcBottom + len,
                            0f,
                            90f,
                            false
                        )
                        lineTo(progressInnerRect.right, capBottom)
                        close()
                    }

                    canvas.drawPath(innerPath, paint)

                    val text = "${batteryStatus.level}%"
                    // Level 50 gives 0.5 and a fill 36 units wide; level 0 gives an empty
                    // rectangle, so only the track and the label show.
                    val fraction = batteryStatus.level / 100f
                    paint.apply {
                        reset()
                        isAntiAlias = false
                        style = Paint.Style.FILL

                        strokeWidth = 0f
                    }
                    // Keeps the level fill inside the rounded track
                    val clipPath = Path().apply {
                        // Under even-odd filling, the area inside both shapes counts twice and
                        // drops out; the inversion keeps exactly that overlap plus everything
                        // outside the enlarged square rectangle. Within the track this leaves the
                        // rounded inner shape, so the fill takes the track's 8-unit corners
                        // wherever it reaches them.
                        fillType = Path.FillType.INVERSE_EVEN_ODD
                        addRoundRect(
                            RectF(progressInnerRect).apply { inset(-1 * density, -1 * density) },
                            0f,
                            0f,
                            Path.Direction.CCW
                        )
                        addRoundRect(
                            progressInnerRect,
                            8f * density,
                            8f * density,
                            Path.Direction.CW
                        )
                    }
                    // withClip saves the canvas, applies this clip and restores it afterwards, so
                    // the label and overlay drawn later are not limited to the track.
                    canvas.withClip(clipPath) {
                        val childRect = RectF(
                            progressInnerRect.left,
                            progressInnerRect.top,
                            progressInnerRect.left + progressInnerRect.width() * fraction,
                            progressInnerRect.bottom,
                        )
                        paint.apply {
                            // The gradient spans only the filled part, so for any nonzero level
                            // the full red-to-yellow range is visible.
                            shader = LinearGradient(
                                childRect.left,
                                childRect.top,
                                childRect.right,
                                childRect.bottom,
                                Color.parseColor("#FF316F"),
                                Color.parseColor("#FFBE40"),
                                Shader.TileMode.CLAMP
                            )
                        }
                        // The 2-unit corners round the right end of a partial fill; the left end
                        // is shaped by the clip.
                        canvas.drawRoundRect(
                            childRect,
                            2f * density,
                            2f * density,
                            paint
                        )
                    }
                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        style = Paint.Style.FILL_AND_STROKE
                        textSize = 15f * density
                        color = Color.WHITE
                        typeface = ResourcesCompat.getFont(
                            context,
                            R.font.saira_stencil_one_regular
                        )
                    }
                    // Centers the label horizontally on the track using its measured advance
                    // width.
                    val textLeft =
                        progressInnerRect.centerX() - paint.measureText(text) / 2
                    // Picks the baseline so the midpoint of ascent and descent sits on the track's
                    // center; ascent is negative, so an ascent of -14 and a descent of 4 put the
                    // baseline 5 px below center.
                    val textTop =
                        progressInnerRect.centerY() - ((paint.descent() + paint.ascent()) / 2f)

                    canvas.drawText(text, textLeft, textTop, paint)
                    // The same text is drawn a second time as a 1-unit orange outline over the
                    // white fill, giving an outlined label.
                    paint.apply {
                        style = Paint.Style.STROKE
                        strokeWidth = 1f * density
                        color = Color.parseColor("#FF5835")
                    }
                    canvas.drawText(text, textLeft, textTop, paint)

                    // Drawn last so it sits above the bar and label, anchored bottom-right in a 69
                    // by 86 unit box.
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.img_battery1_s_overlay,
                        context.theme
                    )?.apply {
                        setBounds(
                            overlayBitmap.width - (69 * density).toInt(),
                            overlayBitmap.height - (86 * density).toInt(),
                            overlayBitmap.width,
                            overlayBitmap.height
                        )
                    }?.draw(canvas)

                    // Only a BatteryData status produces an overlay entry.
                    bitmapCache.value[R.id.iv_widget_overlay] = overlayBitmap
                }

                else -> {
                    // For any other status no drawable is painted, so the background bitmap is
                    // fully transparent; the overlay entry is removed so that createRemoteViews
                    // skips that view.
                    bitmapCache.value[R.id.iv_widget_bg] = bitmap
                    bitmapCache.value.remove(R.id.iv_widget_overlay)
                }
            }
        }

        override suspend fun createRemoteViews(
            data: WidgetData,
            appWidget: AppWidgetInfo
        ): RemoteViews {
            return RemoteViews(
                context.packageName,
                R.layout.layout_appwidget_battery1_s
            ).apply {
                // Receives the widget's size, its info and the battery status from data. The
                // cached bitmaps are set after it, so for these two image views they are applied
                // after anything updateWidget set.
                updateWidget(
                    appWidget.size,
                    appWidget,
                    data.batteryStatus,
                    null,
                    false,
                    null
                )
                // Only keys present in the cache are applied; when the overlay entry is missing,
                // these RemoteViews carry no bitmap for that view.
                bitmapCache.value[R.id.iv_widget_bg]?.let { bitmap ->
                    setImageViewBitmap(R.id.iv_widget_bg, bitmap)
                }
                bitmapCache.value[R.id.iv_widget_overlay]?.let { bitmap ->
                    setImageViewBitmap(R.id.iv_widget_overlay, bitmap)
                }
            }
        }
    }

}
