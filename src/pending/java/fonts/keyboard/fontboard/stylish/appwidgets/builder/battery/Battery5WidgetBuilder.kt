/*
 * Draws a battery widget in three sizes as a single bitmap and puts that bitmap into a RemoteViews
 * image. In each nested builder, drawWidget creates a scaled bitmap clipped to rounded corners. It
 * then paints a background drawable, a track with a fill whose width follows the battery level, a
 * label line, a percent line and an icon, and puts the bitmap into bitmapArray under
 * R.id.iv_widget_bg. buildRemoteViews calls renderWidget and then reads that same entry into the
 * layout for its size, so the image shown is whatever drawWidget last stored on that instance. The
 * three builders run the same steps and differ only in drawables, layouts, coordinates, paddings,
 * corner radii and text sizes.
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
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withSave
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetBuilder
import fonts.keyboard.fontboard.stylish.appwidgets.dto.BatteryStatus
import fonts.keyboard.fontboard.stylish.appwidgets.dto.WidgetData
import fonts.keyboard.fontboard.stylish.appwidgets.ui.RemoteViewsBuilder
import appwidget.AppWidgetInfo
import java.util.Date

/**
 * Every coordinate in the nested builders is a fixed layout number multiplied by the scale that
 * Dimensions returns for the context, so the drawing grows with the bitmap.
 */
interface Battery5WidgetBuilder : WidgetBuilder, RemoteViewsBuilder {

    /**
     * Small variant, drawn with the small background drawable and inflated into
     * layout_appwidget_battery5_s.
     */
    class SmallBuilder(private val context: Context) : Battery5WidgetBuilder {

        /**
         * Holds the latest drawn bitmap under key R.id.iv_widget_bg. Each put replaces the earlier
         * entry, so an instance keeps one bitmap at a time. The SparseArray is created on the
         * first access to value.
         */
        private val bitmapArray = lazy { SparseArray<Bitmap>() }

        /**
         * Builds a new bitmap on each call and returns nothing. The result exists only as the
         * entry in bitmapArray, and each drawing step paints over the steps before it.
         */
        override fun drawWidget(dimensions: Dimensions, batteryStatus: BatteryStatus, date: Date?) {
            val scale = dimensions.scale(context)
            // toInt truncates, so a scaled width of 150.7 gives 150 px; a width or height that
            // comes out as zero or less makes createBitmap throw.
            val widgetBitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(), Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(widgetBitmap)
            // One TextPaint serves every pass below, which is why each pass begins with reset:
            // shader, shadow layer, style and stroke width would otherwise carry into the next
            // pass.
            val paint = TextPaint()
            val clipPath = Path()
            val rectF = RectF(0f, 0f, widgetBitmap.width.toFloat(), widgetBitmap.height.toFloat())
            val radius = 20f * scale
            clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW)
            // The clip is set before anything is drawn, so every later layer, the background
            // drawable included, gets the 20*scale rounded corners; pixels outside them stay
            // transparent.
            canvas.clipPath(clipPath)

            // For any status other than BatteryData, the still transparent bitmap is stored
            // anyway, so buildRemoteViews picks up a blank image instead of the previous drawing.
            if (batteryStatus !is BatteryStatus.BatteryData) {
                bitmapArray.value.put(R.id.iv_widget_bg, widgetBitmap)
                return
            }

            // The background is stretched over the whole bitmap; if the lookup yields null, the
            // `?.` skips it and drawing continues on the transparent bitmap.
            ResourcesCompat.getDrawable(context.resources, fonts.keyboard.fontboard.stylish.R.drawable.img_battery5_s_bg, context.theme)
                ?.apply {
                    setBounds(0, 0, widgetBitmap.width, widgetBitmap.height)
                    draw(canvas)
                }
            val trackColor = Color.parseColor("#EDEBED")
            val trackShadowColor = Color.parseColor("#402F004E")
            val strokeStartColor = Color.parseColor("#FFFFFF")
            val strokeEndColor = Color.parseColor("#00FFFFFF")
            val strokeShadowColor = Color.parseColor("#A1FFFFFF")

            // The small widget uses a smaller corner radius for the track
            val trackRadius = 14f * scale

            val startX = 8f * scale
            val startY = 73f * scale
            val endX = 147f * scale
            val endY = 144f * scale
            // At scale 1 this area spans x 8..147 and y 73..144. The text and icon are placed from
            // its top and right edges, while the bar sits in a strip near its bottom.
            val trackRectF = RectF(startX, startY, endX, endY)

            val insetLeft = 9f * scale
            val insetRight = 9f * scale

            val insetTop = 25f * scale
            val insetBottom = 11f * scale

            // insetTop is measured upward from the bottom edge, not down from the top. At scale 1
            // the bar runs from y 144-25=119 to 144-11=133 (14 high) and across x 17..138 (121
            // wide).
            val trackInsetRectF = RectF(
                trackRectF.left + insetLeft,
                trackRectF.bottom - insetTop,
                trackRectF.right - insetRight,
                trackRectF.bottom - insetBottom,
            )

            // Draw percent track
            paint.reset()
            paint.style = Paint.Style.FILL
            paint.color = trackColor
            paint.setShadowLayer(6.6f * scale, 0f, 1f * scale, trackShadowColor)
            canvas.drawRoundRect(trackInsetRectF, trackRadius, trackRadius, paint)
            // The stroke pass redraws the same rounded rect with a gradient running from its top
            // edge to its bottom edge. Its shadow is shifted right by the stroke width and up by
            // 3*scale, unlike the fill's downward shadow.
            paint.reset()
            paint.shader = LinearGradient(
                trackInsetRectF.left, trackInsetRectF.top,
                trackInsetRectF.left, trackInsetRectF.bottom,
                strokeStartColor, strokeEndColor, Shader.TileMode.CLAMP
            )
            paint.strokeWidth = 2f * scale
            paint.style = Paint.Style.STROKE
            paint.setShadowLayer(4f * scale, paint.strokeWidth, -3f * scale, strokeShadowColor)
            canvas.drawRoundRect(trackInsetRectF, trackRadius, trackRadius, paint)

            // The fill is inset by this padding on every side, and its width is the remaining
            // track width times level/100. At scale 1 and level 50 it spans x 18..77.5
            // (119*0.5=59.5) and y 120..132. At level 100 its right edge stops one padding short
            // of the track.
            val batteryPadding = 1f * scale

            // Draw Percent rect
            val percentRectF = RectF(
                trackInsetRectF.left + batteryPadding,
                trackInsetRectF.top + batteryPadding,
                trackInsetRectF.left + batteryPadding + (trackInsetRectF.width() - 2 * batteryPadding) * (batteryStatus.level / 100f),
                trackInsetRectF.bottom - batteryPadding
            )
            // The gradient spans only the fill's own left-to-right width, so the whole colour
            // range is compressed into whatever part of the bar is filled.
            paint.reset()
            paint.shader = LinearGradient(
                percentRectF.left, percentRectF.top,
                percentRectF.right, percentRectF.top,
                Color.parseColor("#FFBECC"), Color.parseColor("#85B8FF"),
                Shader.TileMode.CLAMP
            )
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(percentRectF, trackRadius, trackRadius, paint)

            // Draw Text
            val percentText = "${batteryStatus.level}%"
            // The label text is read from a string resource by its numeric id. The percent text is
            // the raw level followed by a percent sign.
            val batText = context.getText(2131951691)
            val batTextColor = ResourcesCompat.getColor(context.resources, R.color.color_f97c8a, context.theme)
            val percentColor = ResourcesCompat.getColor(context.resources, R.color.color_939393, context.theme)
            // withSave saves the canvas state and restores it after the block, which only draws
            // text.
            canvas.withSave {

                val paddingText = 8f * scale
                val paddingStartText = 10f * scale
                // Draw label text
                paint.reset()
                paint.color = batTextColor
                paint.style = Paint.Style.FILL
                paint.isAntiAlias = true
                // Assigning flags replaces every flag bit with anti-aliasing alone.
                paint.flags = Paint.ANTI_ALIAS_FLAG
                paint.textSize = 14f * scale
                paint.typeface = ResourcesCompat.getFont(context, fonts.keyboard.fontboard.stylish.R.font.roboto_medium)
                // fontMetrics.ascent is negative, so subtracting it turns the intended top edge
                // into a baseline. The glyph tops land paddingText below trackRectF.top, at y 81
                // with scale 1.
                canvas.drawText(batText, 0, batText.length, trackRectF.left + paddingStartText, trackRectF.top + paddingText - paint.fontMetrics.ascent, paint)

                // Draw percent text
                paint.color = percentColor
                // Only the color has changed since the label, so this line keeps the label's size
                // and typeface. Its top sits 18*scale below the label's top.
                canvas.drawText(
                    percentText, 0, percentText.length, trackRectF.left + paddingStartText, (trackRectF.top + paddingText + 18f * scale) - paint.fontMetrics.ascent, paint
                )
            }

            // Draw Battery icon
            val batteryDrawable = ResourcesCompat.getDrawable(context.resources, fonts.keyboard.fontboard.stylish.R.drawable.img_battery5_l_charge, context.theme)
            // The icon hangs from the track's top-right corner. At scale 1 its bounds are x
            // 118..131 and y 87..107 (13 by 20), and toInt truncates any fractional edges.
            batteryDrawable?.setBounds(
                (trackRectF.right - 16f * scale - 13f * scale).toInt(),
                (trackRectF.top + 14f * scale).toInt(),
                (trackRectF.right - 16f * scale).toInt(),
                (trackRectF.top + 14f * scale + 20f * scale).toInt()
            )
            batteryDrawable?.draw(canvas)

            bitmapArray.value.put(R.id.iv_widget_bg, widgetBitmap)
        }

        /**
         * Calls renderWidget with the widget's size and status and fixed null/false arguments, and
         * ignores its result inside run. It then copies the stored bitmap into the layout's image
         * view. This relies on drawWidget having stored it first: SparseArray.get returns null
         * when the key was never put.
         */
        override suspend fun buildRemoteViews(data: WidgetData, appWidget: AppWidgetInfo) = renderWidget(
            appWidget.size, appWidget, data.status, null, false, null
        ).run {
            RemoteViews(context.packageName, R.layout.layout_appwidget_battery5_s).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmapArray.value.get(R.id.iv_widget_bg))
            }
        }
    }

    /**
     * Medium variant, drawn with the medium background drawable and inflated into
     * layout_appwidget_battery5_m.
     */
    class MediumBuilder(private val context: Context) : Battery5WidgetBuilder {

        /**
         * Same single-entry bitmap holder as in SmallBuilder, separate for each instance.
         */
        private val bitmapArray = lazy { SparseArray<Bitmap>() }

        /**
         * Same drawing sequence as SmallBuilder.drawWidget, with the medium coordinates.
         */
        override fun drawWidget(dimensions: Dimensions, batteryStatus: BatteryStatus, date: Date?) {
            val scale = dimensions.scale(context)
            val widgetBitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(), Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(widgetBitmap)
            val paint = TextPaint()
            val clipPath = Path()
            val rectF = RectF(0f, 0f, widgetBitmap.width.toFloat(), widgetBitmap.height.toFloat())
            val radius = 20f * scale
            clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW)
            canvas.clipPath(clipPath)

            if (batteryStatus !is BatteryStatus.BatteryData) {
                bitmapArray.value.put(R.id.iv_widget_bg, widgetBitmap)
                return
            }

            ResourcesCompat.getDrawable(context.resources, fonts.keyboard.fontboard.stylish.R.drawable.img_battery5_m_bg, context.theme)
                ?.apply {
                    setBounds(0, 0, widgetBitmap.width, widgetBitmap.height)
                    draw(canvas)
                }
            val trackColor = Color.parseColor("#EDEBED")
            val trackShadowColor = Color.parseColor("#402F004E")
            val strokeStartColor = Color.parseColor("#FFFFFF")
            val strokeEndColor = Color.parseColor("#00FFFFFF")
            val strokeShadowColor = Color.parseColor("#A1FFFFFF")

            val startX = 13f * scale
            val startY = 78f * scale
            val endX = 316f * scale
            val endY = 142f * scale
            // Track area at scale 1: x 13..316, y 78..142.
            val trackRectF = RectF(startX, startY, endX, endY)

            val insetLeft = 14f * scale
            val insetRight = 13f * scale

            // At scale 1 the bar runs x 27..303 (276 wide) and y 142-24=118 to 142-6=136 (18
            // high).
            val insetTop = 24f * scale
            val insetBottom = 6f * scale

            val trackInsetRectF = RectF(
                trackRectF.left + insetLeft,
                trackRectF.bottom - insetTop,
                trackRectF.right - insetRight,
                trackRectF.bottom - insetBottom,
            )

            // Draw percent track
            paint.reset()
            paint.style = Paint.Style.FILL
            paint.color = trackColor
            paint.setShadowLayer(6.6f * scale, 0f, 1f * scale, trackShadowColor)
            // The track corners use radius, the same 20*scale value as the outer clip, not a
            // separate track radius.
            canvas.drawRoundRect(trackInsetRectF, radius, radius, paint)
            paint.reset()
            paint.shader = LinearGradient(
                trackInsetRectF.left, trackInsetRectF.top,
                trackInsetRectF.left, trackInsetRectF.bottom,
                strokeStartColor, strokeEndColor, Shader.TileMode.CLAMP
            )
            paint.strokeWidth = 2f * scale
            paint.style = Paint.Style.STROKE
            paint.setShadowLayer(4f * scale, paint.strokeWidth, -3f * scale, strokeShadowColor)
            canvas.drawRoundRect(trackInsetRectF, radius, radius, paint)

            // With 3*scale padding at scale 1 and level 50, the fill spans x 30..165, since
            // (276-6)*0.5=135, and y 121..133.
            val batteryPadding = 3f * scale

            // Draw Percent rect
            val percentRectF = RectF(
                trackInsetRectF.left + batteryPadding,
                trackInsetRectF.top + batteryPadding,
                trackInsetRectF.left + batteryPadding + (trackInsetRectF.width() - 2 * batteryPadding) * (batteryStatus.level / 100f),
                trackInsetRectF.bottom - batteryPadding
            )
            paint.reset()
            paint.shader = LinearGradient(
                percentRectF.left, percentRectF.top,
                percentRectF.right, percentRectF.top,
                Color.parseColor("#FFBECC"), Color.parseColor("#85B8FF"),
                Shader.TileMode.CLAMP
            )
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(percentRectF, radius, radius, paint)

            // Draw Text
            val percentText = "${batteryStatus.level}%"
            val batText = context.getText(2131951691)
            val batTextColor = ResourcesCompat.getColor(context.resources, R.color.color_f97c8a, context.theme)
            val percentColor = ResourcesCompat.getColor(context.resources, R.color.color_939393, context.theme)
            canvas.withSave {

                // Label glyph tops sit 5*scale below trackRectF.top (y 83 at scale 1), and the
                // percent line starts 17*scale below the label.
                val paddingText = 5f * scale
                val paddingStartText = 14f * scale
                // Draw label text
                paint.reset()
                paint.color = batTextColor
                paint.style = Paint.Style.FILL
                paint.isAntiAlias = true
                paint.flags = Paint.ANTI_ALIAS_FLAG
                paint.textSize = 14f * scale
                paint.typeface = ResourcesCompat.getFont(context, fonts.keyboard.fontboard.stylish.R.font.roboto_medium)
                canvas.drawText(batText, 0, batText.length, trackRectF.left + paddingStartText, trackRectF.top + paddingText - paint.fontMetrics.ascent, paint)

                // Draw percent text
                paint.color = percentColor
                canvas.drawText(
                    percentText, 0, percentText.length, trackRectF.left + paddingStartText, (trackRectF.top + paddingText + 17f * scale) - paint.fontMetrics.ascent, paint
                )
            }

            // Draw Battery icon
            val batteryDrawable = ResourcesCompat.getDrawable(context.resources, fonts.keyboard.fontboard.stylish.R.drawable.img_battery5_l_charge, context.theme)
            // At scale 1 the bounds are x 277..290 and y 90..111. The top offset is 12 but the
            // bottom is 13+20, so the icon is 13 wide and 21 tall.
            batteryDrawable?.setBounds(
                (trackRectF.right - 26f * scale - 13f * scale).toInt(),
                (trackRectF.top + 12f * scale).toInt(),
                (trackRectF.right - 26f * scale).toInt(),
                (trackRectF.top + 13f * scale + 20f * scale).toInt()
            )
            batteryDrawable?.draw(canvas)

            bitmapArray.value.put(R.id.iv_widget_bg, widgetBitmap)
        }

        /**
         * Same flow as SmallBuilder.buildRemoteViews, but inflates the medium layout.
         */
        override suspend fun buildRemoteViews(data: WidgetData, appWidget: AppWidgetInfo) = renderWidget(
            appWidget.size, appWidget, data.status, null, false, null
        ).run {
            RemoteViews(context.packageName, R.layout.layout_appwidget_battery5_m).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmapArray.value.get(R.id.iv_widget_bg))
            }
        }
    }

    /**
     * Large variant, drawn with the large background drawable and inflated into
     * layout_appwidget_battery5_l.
     */
    class LargeBuilder(private val context: Context) : Battery5WidgetBuilder {

        /**
         * Same single-entry bitmap holder as in the other builders.
         */
        private val bitmapArray = lazy { SparseArray<Bitmap>() }

        /**
         * Same drawing sequence again, with larger offsets and text for the large size.
         */
        override fun drawWidget(dimensions: Dimensions, batteryStatus: BatteryStatus, date: Date?) {
            val scale = dimensions.scale(context)
            val widgetBitmap = Bitmap.createBitmap(
                (dimensions.width * scale).toInt(), (dimensions.height * scale).toInt(), Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(widgetBitmap)
            val paint = TextPaint()
            val clipPath = Path()
            val rectF = RectF(0f, 0f, widgetBitmap.width.toFloat(), widgetBitmap.height.toFloat())
            val radius = 20f * scale
            clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW)
            canvas.clipPath(clipPath)

            if (batteryStatus !is BatteryStatus.BatteryData) {
                bitmapArray.value.put(R.id.iv_widget_bg, widgetBitmap)
                return
            }

            ResourcesCompat.getDrawable(context.resources, fonts.keyboard.fontboard.stylish.R.drawable.img_battery5_l_bg, context.theme)
                ?.apply {
                    setBounds(0, 0, widgetBitmap.width, widgetBitmap.height)
                    draw(canvas)
                }
            val trackColor = Color.parseColor("#EDEBED")
            val trackShadowColor = Color.parseColor("#402F004E")
            val strokeStartColor = Color.parseColor("#FFFFFF")
            val strokeEndColor = Color.parseColor("#00FFFFFF")
            val strokeShadowColor = Color.parseColor("#A1FFFFFF")

            val startX = 20f * scale
            val startY = 225f * scale
            val endX = 308f * scale
            val endY = 323f * scale
            // Track area at scale 1: x 20..308, y 225..323.
            val trackRectF = RectF(startX, startY, endX, endY)

            val insetLeft = 16f * scale
            val insetRight = 15f * scale

            // At scale 1 the bar runs x 36..293 (257 wide) and y 323-31=292 to 323-14=309 (17
            // high).
            val insetTop = 31f * scale
            val insetBottom = 14f * scale

            val trackInsetRectF = RectF(
                trackRectF.left + insetLeft,
                trackRectF.bottom - insetTop,
                trackRectF.right - insetRight,
                trackRectF.bottom - insetBottom,
            )

            // Draw percent track
            paint.reset()
            paint.style = Paint.Style.FILL
            paint.color = trackColor
            paint.setShadowLayer(6.6f * scale, 0f, 1f * scale, trackShadowColor)
            canvas.drawRoundRect(trackInsetRectF, radius, radius, paint)

            paint.reset()
            paint.shader = LinearGradient(
                trackInsetRectF.left, trackInsetRectF.top,
                trackInsetRectF.left, trackInsetRectF.bottom,
                strokeStartColor, strokeEndColor, Shader.TileMode.CLAMP
            )
            paint.strokeWidth = 2f * scale
            paint.style = Paint.Style.STROKE
            paint.setShadowLayer(4f * scale, paint.strokeWidth, -3f * scale, strokeShadowColor)
            canvas.drawRoundRect(trackInsetRectF, radius, radius, paint)

            // At scale 1 and level 50 the fill spans x 37..164.5, since (257-2)*0.5=127.5, and y
            // 293..308.
            val batteryPadding = 1f * scale

            // Draw Percent rect
            val percentRectF = RectF(
                trackInsetRectF.left + batteryPadding,
                trackInsetRectF.top + batteryPadding,
                trackInsetRectF.left + batteryPadding + (trackInsetRectF.width() - 2 * batteryPadding) * (batteryStatus.level / 100f),
                trackInsetRectF.bottom - batteryPadding
            )
            paint.reset()
            paint.shader = LinearGradient(
                percentRectF.left, percentRectF.top,
                percentRectF.right, percentRectF.top,
                Color.parseColor("#FFBECC"), Color.parseColor("#85B8FF"),
                Shader.TileMode.CLAMP
            )
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(percentRectF, radius, radius, paint)

            // Draw Text
            val percentText = "${batteryStatus.level}%"
            val batText = context.getText(2131951691)
            val batTextColor = ResourcesCompat.getColor(context.resources, R.color.color_f97c8a, context.theme)
            val percentColor = ResourcesCompat.getColor(context.resources, R.color.color_939393, context.theme)
            canvas.withSave {

                val paddingText = 11f * scale
                val paddingStartText = 16f * scale
                // Draw label text
                paint.reset()
                paint.color = batTextColor
                paint.style = Paint.Style.FILL
                paint.isAntiAlias = true
                paint.flags = Paint.ANTI_ALIAS_FLAG
                // Text is 19*scale in this size. The label top lands at 225+11=236 with scale 1,
                // and the percent line starts 28*scale below it.
                paint.textSize = 19f * scale
                paint.typeface = ResourcesCompat.getFont(context, fonts.keyboard.fontboard.stylish.R.font.roboto_medium)
                canvas.drawText(batText, 0, batText.length, trackRectF.left + paddingStartText, trackRectF.top + paddingText - paint.fontMetrics.ascent, paint)

                // Draw percent text
                paint.color = percentColor
                canvas.drawText(
                    percentText, 0, percentText.length, trackRectF.left + paddingStartText, (trackRectF.top + paddingText + 28f * scale) - paint.fontMetrics.ascent, paint
                )
            }

            // Draw Battery icon
            val batteryDrawable = ResourcesCompat.getDrawable(context.resources, fonts.keyboard.fontboard.stylish.R.drawable.img_battery5_l_charge, context.theme)
            // At scale 1 the bounds are x 259..280 and y 249..281, so the icon is 21 by 32.
            batteryDrawable?.setBounds(
                (trackRectF.right - 28f * scale - 21f * scale).toInt(),
                (trackRectF.top + 24f * scale).toInt(),
                (trackRectF.right - 28f * scale).toInt(),
                (trackRectF.top + 24f * scale + 32f * scale).toInt()
            )
            batteryDrawable?.draw(canvas)

            bitmapArray.value.put(R.id.iv_widget_bg, widgetBitmap)
        }

        /**
         * Same flow as SmallBuilder.buildRemoteViews, but inflates the large layout.
         */
        override suspend fun buildRemoteViews(data: WidgetData, appWidget: AppWidgetInfo) = renderWidget(
            appWidget.size, appWidget, data.status, null, false, null
        ).run {
            RemoteViews(context.packageName, R.layout.layout_appwidget_battery5_l).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmapArray.value.get(R.id.iv_widget_bg))
            }
        }
    }
}
