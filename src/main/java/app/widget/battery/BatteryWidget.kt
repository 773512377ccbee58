/*
 * Draws a battery widget in three layouts, each a nested subclass of BatteryWidget that paints
 * into a bitmap and then wraps it in RemoteViews. In every size, drawWidget creates a bitmap
 * scaled from the widget dimensions and clips it to a rounded rectangle. It then paints a
 * background drawable, the charge level as a bar (medium, large) or a ring (small), and a
 * percentage label, and stores the bitmap in bitmaps under R.id.iv_widget_bg. build later reads
 * that same entry, so the drawing has to happen before build looks it up. In preview mode a sample
 * clock is painted, plus a sample date for the large size, and the level is fixed at 80; otherwise
 * the level comes from BatteryWidgetExtraData.
 */
package app.widget.battery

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
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withClip
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import app.provider.WidgetRenderer
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.cos
import kotlin.math.sin

/**
 * Declares no members besides its three nested size variants; each supplies context, build and
 * drawWidget, and they differ in layout, drawables and coordinates, which are given in base units
 * and multiplied by scaleFactor.
 */
abstract class BatteryWidget : WidgetRenderer() {

    /**
     * Medium size: a horizontal progress bar with the percentage centred over it, plus a sample
     * clock only when previewing.
     */
    class MediumWidget(override val context: Context) : BatteryWidget() {

        /**
         * The image comes only from what drawWidget last stored under R.id.iv_widget_bg, so that
         * drawing must have run before this lookup.
         */
        override suspend fun build(dto: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, dto.extraData, null)

            val views = RemoteViews(context.packageName, R.layout.layout_appwidget_battery3_m)
            val bitmap = bitmaps[R.id.iv_widget_bg]
            views.setImageViewBitmap(R.id.iv_widget_bg, bitmap)
            // Uses the same base size of 68 as the clock that drawWidget paints in preview mode.
            views.setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, scaled(68f))
            return views
        }

        /**
         * Renders the whole medium face into a new bitmap sized dimensions times scaleFactor,
         * truncated to whole pixels; a width of 100.6 at scale 1 gives 100 pixels. All steps share
         * one TextPaint, and each step resets it first, so no shadow, shader or typeface carries
         * over.
         */
        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            currentTime: Date
        ) {
            super.drawWidget(dimensions, extraData, currentTime)
            val context = context
            // scaleFactor converts every base-unit coordinate below into bitmap pixels.
            val scaleFactor = WidgetHelper.WidgetDimensions.scaleFactor(dimensions, context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scaleFactor).toInt(),
                (dimensions.height * scaleFactor).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val paint = TextPaint()

            val clipPath = Path().apply {
                val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                // Preview uses square corners (radius 0), while the live widget gets 20 base
                // units, which is 40 pixels at scale 2; the clip applies to everything drawn
                // afterwards.
                val corner = if (isPreview) 0f else 20f * scaleFactor
                addRoundRect(rect, corner, corner, Path.Direction.CW)
            }
            canvas.clipPath(clipPath)

            // When not previewing and extraData is null or another subtype, only the clip is
            // applied; the bitmap stays transparent but is still stored at the end.
            if (isPreview || extraData is WidgetExtraData.BatteryWidgetExtraData) {
                val bg = ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery3_m_bg, context.theme)
                bg?.setBounds(0, 0, bitmap.width, bitmap.height)
                bg?.draw(canvas)
                // Only the preview paints a clock into the bitmap; the live layout has the tc_time
                // view that build sizes instead.
                if (isPreview) {
                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        applyColor(context, context.resources, R.color.color_battery3_text, paint)
                        paint.typeface = ResourcesCompat.getFont(context, R.font.din_black)
                        textSize = 68f * scaleFactor
                        // A negative dy moves the shadow up by 3.05 base units, with the same
                        // value as the blur radius.
                        paint.setShadowLayer(
                            3.05f * scaleFactor, // 阴影半径
                            0f,
                            -3.05f * scaleFactor,     // 阴影偏移
                            Color.parseColor("#783E3D78")
                        )
                    }
                    canvas.drawText("19:59", 124f * scaleFactor, 5f * scaleFactor - paint.fontMetrics.ascent, paint)
                }

                // Preview shows a fixed 80 percent; a live widget uses batteryPercent and falls
                // back to 0 when it is null.
                val percent =
                    if (isPreview) 80 else (extraData as? WidgetExtraData.BatteryWidgetExtraData)?.batteryPercent
                        ?: 0
                val per = "$percent%"

                val element =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery3_m_progress, context.theme)
                // The track spans 19 to 310 by 93 to 136 base units, so it is 291 by 43 units
                // before scaling.
                val bounds = RectF(19f * scaleFactor, 93f * scaleFactor, 310f * scaleFactor, 136f * scaleFactor)
                // The fill width is a linear share of the track: at 80 percent and scale 1 it is
                // 291 × 0.8 = 232.8 pixels. A value above 100 would reach past the right edge,
                // where the outer clip stops it.
                val width = bounds.width() * (percent / 100f)// 计算实际填充宽度
                // This rounded rectangle with 15-unit corners is the outer clip, and it gives the
                // bar its rounded right end because the fill shape has square right corners.
                val newPath = Path().apply {
                    val rect = bounds
                    val corner = 15f * scaleFactor
                    addRoundRect(rect, corner, corner, Path.Direction.CW)
                    fillType = Path.FillType.WINDING
                }
                canvas.withClip(newPath) {
                    // Clearing newPath does not change the active clip, because the clip takes the
                    // path's shape when withClip applies it; the same object is then reused to
                    // hold the fill shape.
                    newPath.reset()
                    // 计算填充区域
                    val trackRect = RectF(bounds.left, bounds.top, bounds.left + width, bounds.bottom)

                    // Builds the filled part, with left corners of radius 15 units and a straight
                    // right edge at trackRect.right. When width is under 15 units the edges fold
                    // back over the corner arcs. At 0 percent only the slivers outside the corner
                    // arcs remain, and the outer clip removes them, so no fill shows.
                    val drawPath = Path().apply {
                        // 左上角圆角
                        moveTo(trackRect.left, trackRect.top + 15f * scaleFactor)
                        // Uses a 30 by 30 unit oval at the top-left, swept clockwise from 180°
                        // (left) to 270° (top), ending at (left + 15, top).
                        arcTo(
                            trackRect.left,
                            trackRect.top,
                            trackRect.left + 2 * 15f * scaleFactor,
                            trackRect.top + 2 * 15f * scaleFactor,
                            180f,
                            90f,
                            false
                        )
                        // 右上角
                        lineTo(trackRect.right, trackRect.top)
                        // 右下角（维持直角）
                        lineTo(trackRect.right, trackRect.bottom)
                        // 左下角圆角
                        lineTo(trackRect.left + 15f * scaleFactor, trackRect.bottom)
                        // The second quarter arc runs from 90° (bottom) to 180° (left) on the
                        // bottom-left 30-unit oval and ends at (left, bottom − 15), so close()
                        // meets the start point.
                        arcTo(
                            trackRect.left,
                            trackRect.bottom - 2 * 15f * scaleFactor,
                            trackRect.left + 2 * 15f * scaleFactor,
                            trackRect.bottom,
                            90f,
                            90f,
                            false
                        )
                        close()
                    }

                    // newPath now holds only the fill shape; the nested clip below intersects it
                    // with the track clip that is still active from the outer withClip.
                    newPath.addPath(drawPath)
                    newPath.fillType = Path.FillType.WINDING

                    canvas.withClip(newPath) {
                        element?.apply {
                            // The progress drawable is always laid out over the full track, not
                            // over the fill width, so the fill reveals part of a fixed image
                            // instead of stretching it as the percentage changes.
                            setBounds(
                                bounds.left.toInt(),
                                bounds.top.toInt(),
                                bounds.right.toInt(),
                                bounds.bottom.toInt()
                            )
                            draw(canvas)
                        }
                    }
                }

                paint.apply {
                    reset()
                    flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                    textSize = 34f * scaleFactor
                    paint.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                    color = ResourcesCompat.getColor(context.resources, R.color.white_80, context.theme)
                }
                val textWidth = paint.measureText(per) // 1. 测量文字宽度
                // Ascent is negative and descent positive, so the sum is usually negative; for
                // example, ascent −30 and descent 8 give −22.
                val textHeight = paint.fontMetrics.run { descent + ascent } // 2. 测量文字高度

                // The label is centred over the whole track, not over the filled part.
                val textX = bounds.left + (bounds.width() - textWidth) / 2f // 3. 计算文字x坐标（水平居中）
                // Subtracting half the sum pushes the baseline below the centre: with −22 it lands
                // 11 pixels under centerY, which centres the span from ascent to descent.
                val textY = bounds.centerY() - textHeight / 2f // 4. 计算文字y坐标（垂直居中）
                canvas.drawText(per, textX, textY, paint)
                paint.reset()
            }
            // Stores the finished bitmap where build reads it, even when only the clip was
            // applied.
            bitmaps[R.id.iv_widget_bg] = bitmap
        }
    }

    /**
     * Small size: a circular progress ring with round ends, a percentage label to its left, and a
     * sample clock only when previewing.
     */
    class SmallWidget(override val context: Context) : BatteryWidget() {

        /**
         * Follows the same steps as the medium build with the small layout; the clock base size of
         * 49 matches the preview clock's 49f text size.
         */
        override suspend fun build(dto: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, dto.extraData, null)

            val views = RemoteViews(context.packageName, R.layout.layout_appwidget_battery3_s)
            val bitmap = bitmaps[R.id.iv_widget_bg]
            views.setImageViewBitmap(R.id.iv_widget_bg, bitmap)
            views.setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, scaled(49f))
            return views
        }

        /**
         * Uses the same bitmap, clip and background steps as the medium variant, then draws the
         * level as a ring instead of a bar.
         */
        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            currentTime: Date
        ) {
            super.drawWidget(dimensions, extraData, currentTime)
            val context = context
            val scaleFactor = WidgetHelper.WidgetDimensions.scaleFactor(dimensions, context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scaleFactor).toInt(),
                (dimensions.height * scaleFactor).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val paint = TextPaint()

            val clipPath = Path().apply {
                val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                val corner = if (isPreview) 0f else 20f * scaleFactor
                addRoundRect(rect, corner, corner, Path.Direction.CW)
            }
            canvas.clipPath(clipPath)

            if (isPreview || extraData is WidgetExtraData.BatteryWidgetExtraData) {
                val bg = ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery3_s_bg, context.theme)
                bg?.setBounds(0, 0, bitmap.width, bitmap.height)
                bg?.draw(canvas)

                if (isPreview) {
                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        applyColor(context, context.resources, R.color.color_battery3_text, paint)
                        paint.typeface = ResourcesCompat.getFont(context, R.font.din_black)
                        textSize = 49f * scaleFactor
                        paint.setShadowLayer(
                            2.2f * scaleFactor, // 阴影半径
                            0f,
                            -2.2f * scaleFactor,     // 阴影偏移
                            Color.parseColor("#783E3D78")
                        )
                    }
                    canvas.drawText("19:59", 11f * scaleFactor, 82f * scaleFactor - paint.fontMetrics.ascent, paint)
                }

                val percent =
                    if (isPreview) 80 else (extraData as? WidgetExtraData.BatteryWidgetExtraData)?.batteryPercent
                        ?: 0
                val per = "$percent%"
                // The ring's square box runs from 81 to 150 horizontally and 8 to 77 vertically,
                // 69 units on each side.
                val bounds = RectF(81f * scaleFactor, 8f * scaleFactor, 150f * scaleFactor, 77f * scaleFactor)
                paint.apply {
                    reset()
                    paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                    paint.style = Paint.Style.FILL
                    val arcPath = Path().apply {
                        fillType = Path.FillType.WINDING
                        // 1. 定义基准圆弧的内外边界
                        val sweepAngle =
                            percent * 360f / 100 // 3. 计算扫过角度（顺时针）
                        // Android arc angles start at 3 o'clock and grow clockwise, so −135° is
                        // the upper-left point where the ring starts.
                        val baseStartAngle = -135f
                        // Insetting by 0.6 and 8.7 units gives outer and inner squares of 67.8 and
                        // 51.6 units, so the band is 33.9 − 25.8 = 8.1 units thick.
                        val outerRect = bounds.inset(0.6f * scaleFactor)
                        val innerRect = bounds.inset(8.7f * scaleFactor)

                        // 2. 移动到起始点
                        moveTo(
                            (outerRect.centerX() + outerRect.width() / 2f * cos(Math.toRadians(135.0))).toFloat(),
                            (outerRect.centerY() - outerRect.width() / 2f * sin(Math.toRadians(135.0))).toFloat()
                        )

                        // The start point used the mathematical angle 135°, subtracting the sine
                        // because y grows downward, so it lands on the same upper-left point as
                        // Android's −135°. The outer arc then runs clockwise and ends at −135 +
                        // 288 = 153° for 80 percent.
                        arcTo(outerRect, baseStartAngle, sweepAngle, false)
                        // 绘制终点处的半圆（顺时针）
                        val progresslineWidth = innerRect.left - outerRect.left
                        // This is the round end cap: a circle of diameter progresslineWidth (8.1
                        // units) centred on the mid radius, (67.8 + 51.6) / 4 = 29.85 units, at
                        // the arc's end angle, written as 135 − sweep in the mathematical
                        // convention. Sweeping it 180° clockwise from the outward direction
                        // carries the path from the band's outer edge to its inner edge.
                        arcTo(
                            (outerRect.centerX() + (outerRect.width() + innerRect.width()) / 4f * cos(Math.toRadians(135 - sweepAngle.toDouble()))).toFloat() - (progresslineWidth / 2f),
                            (outerRect.centerY() - (outerRect.width() + innerRect.width()) / 4f * sin(Math.toRadians(135 - sweepAngle.toDouble()))).toFloat() - (progresslineWidth / 2f),
                            (outerRect.centerX() + (outerRect.width() + innerRect.width()) / 4f * cos(Math.toRadians(135 - sweepAngle.toDouble()))).toFloat() + (progresslineWidth / 2f),
                            (outerRect.centerY() - (outerRect.width() + innerRect.width()) / 4f * sin(Math.toRadians(135 - sweepAngle.toDouble()))).toFloat() + (progresslineWidth / 2f),
                            baseStartAngle + sweepAngle,
                            180f,
                            false
                        )
                        // Returns along the inner circle with a negative sweep, running
                        // counter-clockwise back to the start angle.
                        arcTo(innerRect, baseStartAngle + sweepAngle, -sweepAngle, false)
                        // This is the start cap, a circle of the same size at the start point. It
                        // is drawn from baseStartAngle − 180 (−315°, facing the ring centre)
                        // clockwise through 180° to the outer edge where the path began, and the
                        // fill closes the contour implicitly.
                        arcTo(
                            (outerRect.centerX() + (outerRect.width() + innerRect.width()) / 4f * cos(Math.toRadians(135.0))).toFloat() - (progresslineWidth / 2f),
                            (outerRect.centerY() - (outerRect.width() + innerRect.width()) / 4f * sin(Math.toRadians(135.0))).toFloat() - (progresslineWidth / 2f),
                            (outerRect.centerX() + (outerRect.width() + innerRect.width()) / 4f * cos(Math.toRadians(135.0))).toFloat() + (progresslineWidth / 2f),
                            (outerRect.centerY() - (outerRect.width() + innerRect.width()) / 4f * sin(Math.toRadians(135.0))).toFloat() + (progresslineWidth / 2f),
                            baseStartAngle - 180f,
                            180f,
                            false
                        )
                    }
                    // A horizontal gradient spans the ring box and is clamped outside it, so the
                    // colour changes with x position rather than with angle.
                    paint.shader = LinearGradient(
                        bounds.left,
                        bounds.centerY(),
                        bounds.right,
                        bounds.centerY(),
                        intArrayOf(Color.parseColor("#7B7DFF"), Color.parseColor("#C0AAFB")),
                        null,
                        Shader.TileMode.CLAMP
                    )
                    // Setting alpha to 0.8 × 255 = 204 after the shader scales the opacity of the
                    // whole gradient.
                    paint.alpha = (255 * 0.80f).toInt()
                    canvas.drawPath(arcPath, paint)
                }

                paint.apply {
                    reset()
                    flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                    textSize = 26f * scaleFactor
                    paint.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                    color = ResourcesCompat.getColor(context.resources, R.color.white_80, context.theme)
                    // The shadow is offset upward by 2.54 units with a 3.44-unit blur.
                    setShadowLayer(3.44f * scaleFactor, 0f, -2.54f * scaleFactor, Color.parseColor("#8C2E558B"))
                }
                // The label is centred horizontally in the band from 0 to 94 units, left of the
                // ring, and vertically on 47.5 units; text 40 pixels wide at scale 1 starts at (94
                // − 40) / 2 = 27.
                canvas.drawText(
                    per,
                    (94f * scaleFactor - paint.measureText(per)) / 2f,
                    47.5f * scaleFactor - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2f,
                    paint
                )
                paint.reset()
            }
            // Stored under the same id that build reads.
            bitmaps[R.id.iv_widget_bg] = bitmap
        }
    }

    /**
     * Large size: a wide progress bar like the medium one, lower and taller, plus a sample clock,
     * weekday, month and day when previewing.
     */
    class LargeWidget(override val context: Context) : BatteryWidget() {

        /**
         * Besides the clock at base size 98, tc_week, tc_month and tc_day get the base sizes 32,
         * 24 and 25, the same sizes the preview uses for the weekday, month and day texts.
         */
        override suspend fun build(dto: MyWidgetDto, state: WidgetState): RemoteViews {
            updateDimension(state.size, state, dto.extraData, null)

            val views = RemoteViews(context.packageName, R.layout.layout_appwidget_battery3_l)
            val bitmap = bitmaps[R.id.iv_widget_bg]
            views.setImageViewBitmap(R.id.iv_widget_bg, bitmap)

            views.setTextViewTextSize(R.id.tc_time, TypedValue.COMPLEX_UNIT_DIP, scaled(98f))
            views.setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scaled(32f))
            views.setTextViewTextSize(R.id.tc_month, TypedValue.COMPLEX_UNIT_DIP, scaled(24f))
            views.setTextViewTextSize(R.id.tc_day, TypedValue.COMPLEX_UNIT_DIP, scaled(25f))
            return views
        }

        override fun drawWidget(
            dimensions: WidgetHelper.WidgetDimensions,
            extraData: WidgetExtraData?,
            currentTime: Date
        ) {
            super.drawWidget(dimensions, extraData, currentTime)
            val context = context
            val scaleFactor = WidgetHelper.WidgetDimensions.scaleFactor(dimensions, context)
            val bitmap = Bitmap.createBitmap(
                (dimensions.width * scaleFactor).toInt(),
                (dimensions.height * scaleFactor).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val paint = TextPaint()

            val clipPath = Path().apply {
                val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                val corner = if (isPreview) 0f else 20f * scaleFactor
                addRoundRect(rect, corner, corner, Path.Direction.CW)
            }
            canvas.clipPath(clipPath)

            if (isPreview || extraData is WidgetExtraData.BatteryWidgetExtraData) {
                val bg = ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery3_l_bg, context.theme)
                bg?.setBounds(0, 0, bitmap.width, bitmap.height)
                bg?.draw(canvas)

                if (isPreview) {
                    paint.apply {
                        reset()
                        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                        applyColor(context, context.resources, R.color.color_f8fdff, paint)
                        paint.typeface = ResourcesCompat.getFont(context, R.font.din_black)
                        textSize = 98f * scaleFactor
                        paint.setShadowLayer(
                            4.37f * scaleFactor, // 阴影半径
                            0f,
                            -4.37f * scaleFactor,     // 阴影偏移
                            Color.parseColor("#783E3D78")
                        )
                    }
                    canvas.drawText("19:59", 16f * scaleFactor, 22f * scaleFactor - paint.fontMetrics.ascent, paint)

                    // 日期转换
                    val locale = LocaleUtils.getLocaleOrDefault(context)
                    val dateFormat1 = SimpleDateFormat("yyyy-MM-dd", locale)
                    // A fixed sample date is parsed once and reformatted below with other patterns
                    // on the same SimpleDateFormat, so the weekday, month and day all come from
                    // this one Date in the locale from LocaleUtils.getLocaleOrDefault.
                    val date1 = dateFormat1.parse("2024-09-20")
                    // 获取星期
                    dateFormat1.applyPattern("EEEE") // 注意：星期使用大写E
                    // EEEE gives the full weekday name in that locale.
                    val daybase = dateFormat1.format(date1)

                    // No reset happens between the preview texts, so the flags from the clock step
                    // stay and only the typeface, colour, size and shadow are replaced.
                    paint.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
                    paint.color =
                        ResourcesCompat.getColor(context.resources, R.color.white_80, context.theme) // 更新画笔颜色
                    paint.textSize = 32f * scaleFactor
                    val textX = 26f * scaleFactor
                    paint.setShadowLayer(
                        3.41f * scaleFactor, // 阴影半径
                        0f,
                        -1.03f * scaleFactor,     // 阴影偏移
                        Color.parseColor("#783E3D78")
                    )
                    // textY is computed after textSize becomes 32, so the ascent matches the
                    // weekday font; the weekday's ascent line sits 151 units down.
                    val textY = 151f * scaleFactor - paint.fontMetrics.ascent
                    canvas.drawText(daybase, textX, textY, paint)

                    dateFormat1.applyPattern("MMMM") // 先应用格式
                    val month = dateFormat1.format(date1)
                    paint.color = ResourcesCompat.getColor(context.resources, R.color.white_80, context.theme)
                    paint.textSize = 24f * scaleFactor
                    paint.setShadowLayer(
                        2.57f * scaleFactor, // 阴影半径
                        0f,
                        -0.78f * scaleFactor,     // 阴影偏移
                        Color.parseColor("#783E3D78")
                    )
                    canvas.drawText(month, textX, 191f * scaleFactor - paint.fontMetrics.ascent, paint)

                    // mins is measured while the paint still has the month's size and typeface, so
                    // it marks the right end of the month text; the day number starts 11 units
                    // past it, and measuring after the font change below would give a different
                    // width.
                    val mins = textX + paint.measureText(month)

                    dateFormat1.applyPattern("dd")
                    val day = dateFormat1.format(date1)

                    paint.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                    paint.color =
                        ResourcesCompat.getColor(context.resources, R.color.white_80, context.theme) // 更新画笔颜色
                    paint.textSize = 25f * scaleFactor
                    paint.setShadowLayer(
                        4f * scaleFactor, // 阴影半径
                        0f,
                        -4f * scaleFactor,     // 阴影偏移
                        Color.parseColor("#783E3D78")
                    )
                    // The day uses a baseline one unit higher (190 minus ascent) and the ascent of
                    // its own font.
                    canvas.drawText(day, mins + (11f * scaleFactor), 190f * scaleFactor - paint.fontMetrics.ascent, paint)
                }

                // The same level rule as the other sizes applies: 80 in preview, otherwise
                // batteryPercent or 0.
                val percent =
                    if (isPreview) 80 else (extraData as? WidgetExtraData.BatteryWidgetExtraData)?.batteryPercent
                        ?: 0
                val per = "$percent%"

                val element =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.img_battery3_l_progress, context.theme)
                // The track runs from 19 to 310 by 240 to 304 units, 291 wide and 64 tall; at 50
                // percent and scale 2 the fill is 582 × 0.5 = 291 pixels.
                val bounds = RectF(19f * scaleFactor, 240f * scaleFactor, 310f * scaleFactor, 304f * scaleFactor)
                val width = bounds.width() * (percent / 100f)// 计算实际填充宽度
                val newPath = Path().apply {
                    val rect = bounds
                    val corner = 15f * scaleFactor
                    addRoundRect(rect, corner, corner, Path.Direction.CW)
                    fillType = Path.FillType.WINDING
                }
                // Uses the same two clips as the medium bar: first the 15-unit rounded track, then
                // the fill shape with rounded left corners, so the right end is rounded only by
                // the track clip.
                canvas.withClip(newPath) {
                    newPath.reset()
                    // 计算填充区域
                    val trackRect = RectF(bounds.left, bounds.top, bounds.left + width, bounds.bottom)

                    val drawPath = Path().apply {
                        // 左上角圆角
                        moveTo(trackRect.left, trackRect.top + 15f * scaleFactor)
                        arcTo(
                            trackRect.left,
                            trackRect.top,
                            trackRect.left + 2 * 15f * scaleFactor,
                            trackRect.top + 2 * 15f * scaleFactor,
                            180f,
                            90f,
                            false
                        )
                        // 右上角
                        lineTo(trackRect.right, trackRect.top)
                        // 右下角（维持直角）
                        lineTo(trackRect.right, trackRect.bottom)
                        // 左下角圆角
                        lineTo(trackRect.left + 15f * scaleFactor, trackRect.bottom)
                        arcTo(
                            trackRect.left,
                            trackRect.bottom - 2 * 15f * scaleFactor,
                            trackRect.left + 2 * 15f * scaleFactor,
                            trackRect.bottom,
                            90f,
                            90f,
                            false
                        )
                        close()
                    }

                    newPath.addPath(drawPath)
                    newPath.fillType = Path.FillType.WINDING

                    canvas.withClip(newPath) {
                        // The large progress drawable also covers the whole track and is only
                        // uncovered by the fill clip.
                        element?.apply {
                            setBounds(
                                bounds.left.toInt(),
                                bounds.top.toInt(),
                                bounds.right.toInt(),
                                bounds.bottom.toInt()
                            )
                            draw(canvas)
                        }
                    }
                }
                paint.apply {
                    reset()
                    flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
                    textSize = 36f * scaleFactor
                    paint.typeface = ResourcesCompat.getFont(context, R.font.din_alternate_bold)
                    color = ResourcesCompat.getColor(context.resources, R.color.white_80, context.theme)
                }
                // At 36 units, the label is centred over the full track using the same
                // ascent-plus-descent rule as the medium size.
                val textWidth = paint.measureText(per) // 1. 测量文字宽度
                val textHeight = paint.fontMetrics.run { descent + ascent } // 2. 测量文字高度

                val textX = bounds.left + (bounds.width() - textWidth) / 2f // 3. 计算文字x坐标（水平居中）
                val textY = bounds.centerY() - textHeight / 2f // 4. 计算文字y坐标（垂直居中）
                canvas.drawText(per, textX, textY, paint)
                paint.reset()
            }
            // Stored under R.id.iv_widget_bg for build, even when only the clip was applied.
            bitmaps[R.id.iv_widget_bg] = bitmap
        }
    }
}
