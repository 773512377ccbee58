/*
 * Draws a medium battery widget as two bitmaps: a background, and an overlay holding a decorated
 * card, a battery bar filled in proportion to the charge level, and the percentage text.
 * drawBitmaps stores both bitmaps in the lazily created bitmapArray, keyed by ImageView id.
 * createRemoteViews inflates the layout, calls renderWidget, then copies whichever bitmaps are
 * stored into the matching ImageViews. One canvas and one paint are reused for every drawing step,
 * so the paint is reset before each new style. All coordinates are design units multiplied by
 * dp.scale(context).
 */
package fonts.keyboard.fontboard.stylish.appwidgets.builder.battery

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
import android.util.SparseArray
import android.widget.RemoteViews
import androidx.core.graphics.withClip
import compat.ResourceCompat
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetBuilder
import fonts.keyboard.fontboard.stylish.appwidgets.dto.BatteryStatus
import fonts.keyboard.fontboard.stylish.appwidgets.dto.WidgetData
import fonts.keyboard.fontboard.stylish.appwidgets.ui.RemoteViewsBuilder
import appwidget.AppWidgetInfo
import java.util.Date

class MediumBuilder(val context: Context) : WidgetBuilder, RemoteViewsBuilder {

    /**
     * Created on first access and kept for the builder's lifetime, so the entries from the latest
     * drawBitmaps call stay available to createRemoteViews.
     */
    val bitmapArray: Lazy<SparseArray<Bitmap>> = lazy(Battery1WidgetBuilderMediumBuilderBitmapArrayClosure2)

    override fun drawBitmaps(
        dp: WidgetBuilder.Dimensions,
        status: BatteryStatus,
        date: Date?
    ) {
        val scaleFactor = dp.scale(context)
        // The scaled size is truncated, not rounded. For example, 169.5 becomes 169.
        val width = (dp.width * scaleFactor).toInt()
        val height = (dp.height * scaleFactor).toInt()

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        // Both bitmaps are clipped to the same rounded rectangle, with a corner radius of 20
        // units.
        val clipPath = Path().apply {
            addRoundRect(
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                20 * scaleFactor, 20 * scaleFactor, Path.Direction.CW
            )
        }
        canvas.clipPath(clipPath)

        // Without battery data, the background is stored with nothing drawn on it, and the overlay
        // entry is removed. That way createRemoteViews skips the overlay view rather than showing
        // an old level.
        if (status !is BatteryStatus.BatteryData) {
            bitmapArray.value.put(R.id.iv_widget_bg, bitmap)
            bitmapArray.value.remove(R.id.iv_widget_overlay)
            return
        }
        ResourceCompat.DrawableCompat.getDrawable(
            context.resources,
            R.drawable.img_battery1_m_bg,
            context.theme
        )?.let {
            it.setBounds(0, 0, bitmap.width, bitmap.height)
            it.draw(canvas)
        }
        // The background is stored before any overlay drawing starts. Everything after this point
        // is drawn into bitmapOverlay.
        bitmapArray.value.put(R.id.iv_widget_bg, bitmap)
        val bitmapOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // setBitmap resets the canvas state, so the rounded clip has to be applied again for the
        // overlay.
        canvas.setBitmap(bitmapOverlay)
        canvas.clipPath(clipPath)

        ResourceCompat.DrawableCompat.getDrawable(
            context.resources,
            R.drawable.img_battery1_m_bg1,
            context.theme
        )?.let {
            // The drawable is anchored to the bottom-right corner, 141 units wide and 153 units
            // tall.
            val size = (141 * scaleFactor).toInt()
            val size2 = (153 * scaleFactor).toInt()
            it.setBounds(
                bitmapOverlay.width - size, bitmapOverlay.height - size2,
                bitmapOverlay.width, bitmapOverlay.height
            )
            it.draw(canvas)
        }

        val df2 = 16 * scaleFactor.toFloat()
        val df3 = 79 * scaleFactor.toFloat()
        val df4 = 175 * scaleFactor.toFloat()
        val df5 = 136 * scaleFactor.toFloat()

        // The card spans x 16–175 and y 79–136 units. With scaleFactor 2 this is (32, 158, 350,
        // 272) in pixels.
        val rect = RectF(df2, df3, df4, df5)

        // decorLeft works out to 0, so the decor sits at the left edge. It is a 47-unit square
        // whose top starts 37 units above the card, at 42 units.
        val decorLeft = rect.left - df2
        val decorTop = rect.top - 37 * scaleFactor
        val decorRight = decorLeft + 47 * scaleFactor.toFloat()
        val decorBottom = decorTop + 47 * scaleFactor.toFloat()

        ResourceCompat.DrawableCompat.getDrawable(
            context.resources, R.drawable.img_battery1_m_decor, context.theme
        )?.apply {
            setBounds(
                decorLeft.toInt(),
                decorTop.toInt(),
                decorRight.toInt(),
                decorBottom.toInt()
            )
            draw(canvas)
        }

        // reset clears the flags along with the shader and style, so the flags are applied again
        // after every reset.
        paint.reset()
        paint.flags =
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        paint.style = Paint.Style.FILL_AND_STROKE
        // A diagonal fill gradient running from the card's top-left corner to its bottom-right
        // corner.
        val gradient = LinearGradient(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom,
            Color.parseColor("#E5FFEBCF"),
            Color.parseColor("#E5FFBE8D"),
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient
        canvas.drawRoundRect(rect, 9 * scaleFactor.toFloat(), 9 * scaleFactor.toFloat(), paint)
        paint.reset()
        paint.flags =
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        // The gradient ends 10 units past the right edge, so the transparent end colour is not
        // fully reached inside the card.
        val gradientStroke = LinearGradient(
            rect.left,
            rect.top,
            rect.right + 10 * scaleFactor,
            rect.top,
            Color.parseColor("#FF891D"),
            Color.parseColor("#00ED9B60"),
            Shader.TileMode.CLAMP
        )

        paint.shader = gradientStroke
        paint.strokeWidth = 1 * scaleFactor.toFloat()
        paint.style = Paint.Style.STROKE
        // Adds a glow with an 8.4-unit blur radius and no offset.
        paint.setShadowLayer(
            8.40f * scaleFactor.toFloat(),
            0f,
            0f,
            Color.parseColor("#73ED9360")
        )
        // The rectangle is inset by half the stroke width so the whole stroke stays inside the
        // card. The 8.5 radius is the fill's 9 minus that half width, so the corners line up.
        canvas.drawRoundRect(
            WidgetBuilder.WidgetUtils.inset(
                rect,
                0.5f * scaleFactor.toFloat()
            ), 8.50f * scaleFactor.toFloat(), 8.50f * scaleFactor.toFloat(), paint
        )

        ResourceCompat.DrawableCompat.getDrawable(
            context.resources, R.drawable.img_battery1_l_charge, context.theme
        )?.apply {
            // The charge icon is 23 by 33 units, placed 17 units right of and 13 units below the
            // card's top-left corner.
            val chargeLeft = 17 * scaleFactor.toFloat() + rect.left
            val chargeTop = 13 * scaleFactor.toFloat() + rect.top
            val chargeRight = 23 * scaleFactor.toFloat() + chargeLeft
            val chargeBottom = 33 * scaleFactor.toFloat() + chargeTop
            setBounds(
                chargeLeft.toInt(),
                chargeTop.toInt(),
                chargeRight.toInt(),
                chargeBottom.toInt()
            )
            draw(canvas)
        }

        // The battery bar is 91 by 37 units, offset (51, 10) inside the card. With scaleFactor 2
        // it is (134, 178, 316, 252).
        val portionRect = RectF(
            51 * scaleFactor.toFloat() + rect.left,
            10 * scaleFactor.toFloat() + rect.top,
            91 * scaleFactor.toFloat() + (51 * scaleFactor.toFloat() + rect.left),
            (rect.top + 10 * scaleFactor.toFloat()) + 37 * scaleFactor.toFloat()
        )

        paint.reset()
        paint.flags =
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        paint.style = Paint.Style.FILL

        paint.color = Color.parseColor("#FFD1B8")

        canvas.drawRoundRect(
            portionRect,
            8 * scaleFactor.toFloat(),
            8 * scaleFactor.toFloat(),
            paint
        )

        paint.reset()
        paint.flags =
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        // A horizontal outline that fades from transparent at the bar's left end to opaque at its
        // right end.
        val gradientStroke2 = LinearGradient(
            portionRect.left,
            portionRect.top,
            portionRect.right,
            portionRect.top,
            Color.parseColor("#00FF4833"),
            Color.parseColor("#FF4833"),
            Shader.TileMode.CLAMP
        )

        paint.shader = gradientStroke2
        paint.strokeWidth = 1 * scaleFactor.toFloat()
        paint.style = Paint.Style.STROKE

        canvas.drawRoundRect(
            WidgetBuilder.WidgetUtils.inset(
                portionRect,
                0.5f * scaleFactor.toFloat()
            ), 7.5f * scaleFactor.toFloat(), 7.5f * scaleFactor.toFloat(), paint
        )

        paint.reset()
        paint.flags =
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        paint.color = Color.parseColor("#ED6087")
        paint.style = Paint.Style.FILL

        // Battery tip on the right side of the bar, with rounded outer corners
        val trianglePath = Path()
        // The tip is 5 units wide and spans 13 to 23 units down the bar's 37-unit height. arcTo
        // with forceMoveTo false joins each arc to the previous segment with a line. The first arc
        // sweeps from -90 to 0 degrees and the second from 0 to 90, rounding the tip's outer
        // corners.
        trianglePath.moveTo(
            portionRect.right,
            portionRect.top + 13 * scaleFactor.toFloat()
        )
        trianglePath.lineTo(
            (portionRect.right + 5 * scaleFactor.toFloat()) - 2 * scaleFactor.toFloat(),
            portionRect.top + 13 * scaleFactor.toFloat()
        )
        trianglePath.arcTo(
            (portionRect.right + 5 * scaleFactor.toFloat()) - 2 * scaleFactor.toFloat() - 2 * scaleFactor.toFloat(),
            portionRect.top + 13 * scaleFactor.toFloat(),
            (portionRect.right + 5 * scaleFactor.toFloat()) - 2 * scaleFactor.toFloat() + 2 * scaleFactor.toFloat(),
            portionRect.top + 13 * scaleFactor.toFloat() + 2 * scaleFactor.toFloat(),
            -90f,
            90f,
            false
        )
        trianglePath.lineTo(
            portionRect.right + (5 * scaleFactor.toFloat()),
            portionRect.top + 13 * scaleFactor.toFloat() + 10 * scaleFactor.toFloat() - 2 * scaleFactor.toFloat()
        )
        trianglePath.arcTo(
            (portionRect.right + 5 * scaleFactor.toFloat()) - 2 * scaleFactor.toFloat(),
            portionRect.top + 13 * scaleFactor.toFloat() + 10 * scaleFactor.toFloat() - 2 * scaleFactor.toFloat() - 2 * scaleFactor.toFloat(),
            portionRect.right + (5 * scaleFactor.toFloat()),
            portionRect.top + 13 * scaleFactor.toFloat() + 10 * scaleFactor.toFloat() - 2 * scaleFactor.toFloat() + 2 * scaleFactor.toFloat(),
            0f,
            90f,
            false
        )
        trianglePath.lineTo(
            portionRect.right,
            portionRect.top + 13 * scaleFactor.toFloat() + 10 * scaleFactor.toFloat()
        )

        trianglePath.close()

        canvas.drawPath(trianglePath, paint)

        // The cast cannot fail, because the non-BatteryData case returned earlier. A level of 76
        // gives the label "76%".
        val status2 = (status as BatteryStatus.BatteryData).let {
            buildString {
                append(it.level)
                append('%')
            }
        }
        // This is the fraction of the bar to fill. A level of 76 gives 0.76.
        val fl =
            (status).level / 100f
        paint.reset()
        paint.isAntiAlias = false
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f

        // Inverse clip: keeps the level fill inside the rounded bar
        val trianglePath2 = Path()
        // Under the even-odd rule, the band between the bar grown by 1 unit and the rounded bar
        // itself counts as inside. INVERSE flips this, so the band is excluded from the clip. This
        // trims the fill's corners to the bar's rounded shape.
        trianglePath2.fillType = Path.FillType.INVERSE_EVEN_ODD
        trianglePath2.addRoundRect(
            WidgetBuilder.WidgetUtils.inset(
                portionRect, -1f * scaleFactor.toFloat()
            ), 0f, 0f, Path.Direction.CCW
        )
        trianglePath2.addRoundRect(
            portionRect, 8 * scaleFactor.toFloat(), 8 * scaleFactor.toFloat(), Path.Direction.CW
        )

        canvas.withClip(trianglePath2) {
            // Only the width is scaled. With scaleFactor 2 and a level of 50, the fill spans x 134
            // to 225.
            val portionRectP = RectF(
                portionRect.left,
                portionRect.top,
                portionRect.left + portionRect.width() * fl,
                portionRect.bottom
            )
            // The gradient spans only the filled part, so its full colour range shows at any
            // level.
            paint.shader = LinearGradient(
                portionRectP.left,
                portionRectP.top,
                portionRectP.right,
                portionRectP.bottom,
                Color.parseColor("#FF316F"),
                Color.parseColor("#FFBE40"),
                Shader.TileMode.CLAMP
            )

            drawRoundRect(
                portionRectP,
                2 * scaleFactor.toFloat(),
                2 * scaleFactor.toFloat(),
                paint
            )
        }

        paint.reset()
        paint.flags =
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.textSize = 19 * scaleFactor.toFloat()
        paint.color = Color.WHITE
        paint.typeface = ResourceCompat.getFont(R.font.saira_stencil_one_regular, context)

        // Half the measured text width is subtracted to centre the label horizontally. Since
        // ascent is negative, subtracting (descent + ascent) / 2 puts the middle of the glyph box
        // on the bar's centre line. For example, ascent -20 and descent 5 give centerY + 7.5.
        val textX = portionRect.centerX() - paint.measureText(status2) / 2
        val textY = portionRect.centerY() - (paint.descent() + paint.ascent()) / 2.0f

        canvas.drawText(status2, textX, textY, paint)

        // A second pass at the same position draws a 1-unit outline over the white fill.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1 * scaleFactor.toFloat()
        paint.color = Color.parseColor("#FF5835")

        canvas.drawText(status2, textX, textY, paint)

        // The overlay drawable is anchored to the bottom-right corner and is 133 by 141 units.
        // Each offset is truncated separately before it is subtracted.
        val decorLeftOverlay = bitmapOverlay.width - (133 * scaleFactor).toInt()
        val decorTopOverlay = bitmapOverlay.height - (141 * scaleFactor).toInt()
        val decorRightOverlay = bitmapOverlay.width
        val decorBottomOverlay = bitmapOverlay.height
        ResourceCompat.DrawableCompat.getDrawable(
            context.resources, R.drawable.img_battery1_m_overlay, context.theme
        )?.apply {
            setBounds(
                decorLeftOverlay,
                decorTopOverlay,
                decorRightOverlay,
                decorBottomOverlay
            )
            draw(canvas)
        }

        // This replaces any overlay stored by an earlier call.
        bitmapArray.value.put(R.id.iv_widget_overlay, bitmapOverlay)
    }

    override suspend fun createRemoteViews(
        widgetData: WidgetData,
        appWidget: AppWidgetInfo
    ): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_appwidget_battery1_m).apply {
            // The bitmaps are read only after this call returns.
            renderWidget(appWidget.size, appWidget, widgetData.batteryStatus, null, false, null)

            // If an id has no entry, the view's image is not set here and stays as the layout
            // defines it.
            bitmapArray.value.get(R.id.iv_widget_bg)?.let {
                setImageViewBitmap(R.id.iv_widget_bg, it)
            }

            bitmapArray.value.get(R.id.iv_widget_overlay)?.let {
                setImageViewBitmap(R.id.iv_widget_overlay, it)
            }
        }

}
