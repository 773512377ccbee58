/*
 * Time style Text1: a plain card with the time above the date. The card is drawn into a bitmap
 * for iv_widget_bg; a live widget shows the time and date through the layout's TextClocks
 * (tc_time, tc_date), a preview draws a fixed sample time and date into the bitmap instead.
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
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import compat.ResourceCompat
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper.WidgetDimensions
import widgets.Appwidget as WidgetState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Subclasses only choose the layout, the background drawable and the base time and date text
 * sizes; build and drawWidget use the same sizes for the RemoteViews text and for the painted
 * preview text.
 */
abstract class TextWidgetRenderer(
    private val layoutId: Int,
    private val backgroundId: Int,
    private val timeSize: Float,
    private val dateSize: Float,
) : WidgetRenderer() {

    override suspend fun build(widget: MyWidgetDto, state: WidgetState): RemoteViews {
        // updateDimension runs first, with the current time. The background is then read from
        // bitmapCache under iv_widget_bg, which is the key that drawWidget stores its bitmap
        // under.
        updateDimension(state.size, state, widget.extraData, Date())
        return RemoteViews(context.packageName, layoutId).apply {
            setImageViewBitmap(R.id.iv_widget_bg, bitmapCache[R.id.iv_widget_bg])
            setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, scale(timeSize))
            setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, scale(dateSize))
        }
    }

    override fun drawWidget(dimensions: WidgetDimensions, extraData: WidgetExtraData?, date: Date) {
        super.drawWidget(dimensions, extraData, date)
        val scale = WidgetDimensions.computeScale(dimensions, context)
        // The bitmap is the widget size times the scale, truncated to whole pixels: 150 by 150 at
        // a scale of 2.5 gives 375 by 375.
        val bitmap = Bitmap.createBitmap(
            (dimensions.width * scale).toInt(),
            (dimensions.height * scale).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val clipPath = Path()
        // With showClock the corners stay square (radius 0). Otherwise they are rounded by 20
        // scaled units, which is 50 pixels at a scale of 2.5.
        val radius = if (showClock) 0f else 20f * scale
        clipPath.addRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius, radius, Path.Direction.CW)
        // Everything drawn after this is cut to the rounded outline, including the corners of the
        // background drawable.
        canvas.clipPath(clipPath)
        // Without showClock or clock extra data nothing is drawn, so the cached bitmap stays fully
        // transparent.
        if (showClock || extraData is WidgetExtraData.ClockWidgetExtraData) {
            // If the drawable cannot be loaded, the background step is skipped and any text is
            // drawn on a transparent bitmap.
            ResourceCompat.DrawableLoader.load(context.resources, backgroundId, context.theme)?.run {
                setBounds(0, 0, bitmap.width, bitmap.height)
                draw(canvas)
            }
            if (showClock) {
                val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
                paint.color = ResourceCompat.ColorLoader.load(context.resources, R.color.white, context.theme)
                paint.typeface = ResourceCompat.getFont(R.font.roboto_bold, context)
                paint.textAlign = Paint.Align.CENTER
                paint.textSize = timeSize * scale
                val centerX = bitmap.width / 2f
                // Centered alignment makes centerX the middle of each line; timeY is the baseline
                // of the time, at half the bitmap height.
                val timeY = bitmap.height / 2f
                canvas.drawText("09:00", centerX, timeY, paint)
                paint.typeface = ResourceCompat.getFont(R.font.roboto_medium, context)
                paint.textSize = dateSize * scale
                // The sample is parsed with one pattern and shown with another in the default
                // locale, so the day and month names follow the device language.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val sample = sdf.parse("2024-09-20")
                sdf.applyPattern("EEE, MMM dd")
                // The date baseline sits below the time baseline by the date font's ascent (which
                // is negative, hence the minus) plus 8 scaled units: timeY 200, ascent -30 and
                // scale 2 give 246.
                canvas.drawText(sdf.format(sample!!), centerX, timeY - paint.fontMetrics.ascent + 8f * scale, paint)
            }
        }
        bitmapCache.put(R.id.iv_widget_bg, bitmap)
    }

    class SmallTextRenderer(override val context: Context) :
        TextWidgetRenderer(R.layout.layout_appwidget_text1_s, R.drawable.img_time_text1_s_bg, 40f, 14f)

    class MediumTextRenderer(override val context: Context) :
        TextWidgetRenderer(R.layout.layout_appwidget_text1_m, R.drawable.img_time_text1_m_bg, 56f, 16f)

    class LargeTextRenderer(override val context: Context) :
        TextWidgetRenderer(R.layout.layout_appwidget_text1_l, R.drawable.img_time_text1_l_bg, 72f, 20f)
}
