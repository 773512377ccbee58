/*
 * Renders a battery-level home-screen widget in three sizes. Each size draws its whole background
 * by hand on a Canvas and then places it in a RemoteViews layout. In each subclass, build calls
 * updateDimension with the widget state's size and the DTO's extra data, then reads the bitmap
 * stored under R.id.iv_widget_bg. drawWidget writes that bitmap at both of its exit points, so the
 * bitmaps map is the hand-off between the two methods. drawWidget clips to a rounded rectangle and
 * paints a background drawable. In preview mode it adds sample clock text, plus date and weekday
 * text for the medium and large sizes, and then it writes a battery label, the percentage and a
 * row of repeated icons.
 */
package app.widget.battery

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
import widgets.Appwidget as WidgetState
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper.WidgetDimensions
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Sealed, so the three size classes below are its only direct subclasses. Each one supplies its
 * own context and repeats the same drawing pipeline with different layout, drawable and coordinate
 * constants.
 */
sealed class BatteryWidgetPainter : WidgetRenderer() {

    /**
     * The small size uses layout_appwidget_battery2_s, a battery box under the clock, and the
     * narrowest icon row of the three.
     */
    class SmallBatteryWidget(override val context: Context) : BatteryWidgetPainter() {

        override suspend fun build(
            dto: MyWidgetDto,
            state: WidgetState
        ): RemoteViews {
            // updateDimension must run first because the setImageViewBitmap call below reads
            // bitmaps[R.id.iv_widget_bg]. In this class, only drawWidget stores that entry.
            updateDimension(state.size, state, dto.extraData, null)

            return RemoteViews(
                context.packageName,
                R.layout.layout_appwidget_battery2_s
            ).apply {
                setImageViewBitmap(R.id.iv_widget_bg, bitmaps[R.id.iv_widget_bg])
                // The layout's hour, colon and minute text views are sized here in dip through
                // scaled. The preview does not use these views; it paints its own sample digits
                // into the bitmap.
                setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, scaled(46f))
                setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, scaled(46f))
                setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, scaled(46f))
            }
        }

        override fun drawWidget(
            dimensions: WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)

            // The bitmap is the widget dimensions times this factor, truncated by toInt. For
            // example, a width of 155 with a scale of 2.5 gives 387.5 and a 387-pixel bitmap.
            // Every design constant below is converted with scaled(scale) against the same factor.
            val scale = WidgetDimensions.scaleFactor(dimensions, context)
            val width = (dimensions.width * scale).toInt()
            val height = (dimensions.height * scale).toInt()

            // ARGB_8888 keeps an alpha channel, so any pixel left undrawn stays transparent,
            // including the clipped-off corners.
            val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bm)

            val p = TextPaint()
            val widgetClipPath = Path()
            val boundRect = RectF(0f, 0f, bm.width.toFloat(), bm.height.toFloat())
            // Preview renders use square corners, and real widgets clip to a 20-unit radius.
            val radii = if (isPreview) 0f else 20f.scaled(scale)
            widgetClipPath.addRoundRect(boundRect, radii, radii, Path.Direction.CW)
            // The clip is set before anything is drawn, so the background, text and icons are all
            // cut to the rounded outline.
            canvas.clipPath(widgetClipPath)

            // Outside preview, only BatteryWidgetExtraData carries a charge value. For any other
            // extraData, including null, the empty clipped bitmap is stored and drawing stops, so
            // build still finds an entry.
            if (!isPreview && extraData !is WidgetExtraData.BatteryWidgetExtraData) {
                bitmaps[R.id.iv_widget_bg] = bm
                return
            }
            // draw Widget background
            var bgDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_battery2_s_bg,
                context.theme
            )
            // The background is stretched to the full bitmap. If the drawable comes back null, the
            // null-checked calls skip it and the remaining layers still draw.
            bgDrawable?.setBounds(0, 0, bm.width, bm.height)
            bgDrawable?.draw(canvas)

            // draw preview hours and minutes
            if (isPreview) {
                // reset clears any earlier state on the shared TextPaint before the preview
                // styling is applied.
                p.reset()
                p.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                applyColor(context, context.resources, R.color.color_e55064, p)
                p.typeface = ResourcesCompat.getFont(context, R.font.arial_rounded_bold)
                p.textSize = 48f.scaled(scale)
                // fontMetrics.ascent is negative, so subtracting it turns a top offset into a
                // baseline. With an ascent of -44 pixels and a scaled top of 6 pixels, the
                // baseline lands at 50.
                canvas.drawText("08", 11f.scaled(scale), 3f.scaled(scale) - p.fontMetrics.ascent, p)
                p.textSize = 48f.scaled(scale)
                // The colon uses the same size but sits 2 units higher than the digits.
                canvas.drawText(":", 70f.scaled(scale), 1f.scaled(scale) - p.fontMetrics.ascent, p)
                p.textSize = 48f.scaled(scale)
                canvas.drawText("08", 86f.scaled(scale), 3f.scaled(scale) - p.fontMetrics.ascent, p)
            }

            // Preview always shows a full charge. Otherwise, the early return above has already
            // ensured that extraData is BatteryWidgetExtraData here.
            var totalBattery = 0
            if (isPreview) {
                totalBattery = 100
            } else if (extraData is WidgetExtraData.BatteryWidgetExtraData) {
                totalBattery = extraData.batteryPercent
            }
            val percent = "$totalBattery%"
            // loadRect is the battery box in design units; the label, percentage and icons are
            // placed relative to its edges.
            val loadRect =
                RectF(12f.scaled(scale), 69f.scaled(scale), 141f.scaled(scale), 141f.scaled(scale))

            // The label uses the same colour resource as the preview clock.
            val loadTextColor = ResourcesCompat.getColor(
                context.resources, R.color.color_e55064, context.theme
            )
            // draw power rate
            p.apply {
                // reset drops the preview typeface, size and flags, so the label starts from a
                // fresh paint state.
                reset()
                textSize = 12f.scaled(scale)
                color = loadTextColor
                style = Paint.Style.FILL
                typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            }
            // Only the 9-unit offset is truncated to a whole number by toInt before it is added to
            // the float left edge.
            val textX =
                loadRect.left + 9f.scaled(scale).toInt()
            // The label's top sits 10 units below the box's top edge, and the percentage reuses
            // this baseline so the two line up.
            val textY = loadRect.top + 10f.scaled(scale) - p.fontMetrics.ascent
            var text = context.getText(R.string.battery)
            canvas.drawText(text, 0, text.length, textX, textY, p)
            // The percentage is measured so it can be right-aligned: it starts at the right edge
            // minus 9 units minus its width. As a result, "100%" and "5%" both end at the same x.
            var textWidth = p.measureText(percent, 0, percent.length)
            canvas.drawText(
                percent,
                0,
                percent.length,
                loadRect.right - 9f.scaled(scale) - textWidth,
                textY,
                p
            )

            //draw power
            val wdDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_battery2_l_strawberry,
                context.theme
            )
            wdDrawable?.let {
                // ratio keeps the drawable's intrinsic aspect. For example, an intrinsic 40 by 50
                // drawable drawn 24 units wide becomes 30 units tall.
                val ratio = wdDrawable.intrinsicHeight.toFloat() / wdDrawable.intrinsicWidth
                val size = 24f.scaled(scale)
                val maxHeight = size * ratio
                val spacing = 5f.scaled(scale)

                // one icon for each started 25 percent
                val dayLength = (totalBattery + 24) / 25

                var startX = loadRect.left + 9f.scaled(scale)
                val startY = loadRect.top + 32f.scaled(scale)

                // The integer division above rounds up. So 0% draws no icon, 1% and 25% draw one,
                // 26% draws two, and 100% draws four.
                for (i in 0 until dayLength) {
                    // One drawable instance is re-bounded and drawn on each pass. Each draw lands
                    // on the canvas before the next setBounds, so every icon keeps its own
                    // position.
                    wdDrawable.setBounds(
                        startX.toInt(),
                        startY.toInt(),
                        (startX + size).toInt(),
                        (startY + maxHeight).toInt()
                    )
                    wdDrawable.draw(canvas)
                    // Each step moves 29 units, the icon width plus the spacing. Bounds are
                    // truncated to ints separately on every pass.
                    startX += size + spacing
                }
            }

            // Hands the finished bitmap to build through the shared map.
            bitmaps[R.id.iv_widget_bg] = bm
        }
    }

    /**
     * The medium size uses layout_appwidget_battery2_m, with the clock and date on the left and
     * the battery box on the right.
     */
    class MediumBatteryWidget(override val context: Context) : BatteryWidgetPainter() {

        override suspend fun build(
            dto: MyWidgetDto,
            state: WidgetState
        ): RemoteViews {
            // As in the small size, this must run before the bitmap lookup below.
            updateDimension(state.size, state, dto.extraData, null)

            return RemoteViews(
                context.packageName,
                R.layout.layout_appwidget_battery2_m
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg,
                    bitmaps[R.id.iv_widget_bg]
                )
                setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, scaled(38f))
                // The colon view is sized smaller than the hour and minute views, matching the
                // preview drawing below.
                setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, scaled(28f))
                setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, scaled(38f))
                // The date and weekday views use the same 13-dip size as the preview date text.
                setTextViewTextSize(R.id.tc_date, TypedValue.COMPLEX_UNIT_DIP, scaled(13f))
                setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scaled(13f))
            }
        }

        override fun drawWidget(
            dimensions: WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)

            val scale = WidgetDimensions.scaleFactor(dimensions, context)
            val width = (dimensions.width * scale).toInt()
            val height = (dimensions.height * scale).toInt()

            val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bm)

            val p = TextPaint()
            val widgetClipPath = Path()
            val boundRect = RectF(0f, 0f, bm.width.toFloat(), bm.height.toFloat())
            val radii = if (isPreview) 0f else 20f.scaled(scale)
            widgetClipPath.addRoundRect(boundRect, radii, radii, Path.Direction.CW)
            canvas.clipPath(widgetClipPath)

            // Same guard as the small size: non-battery data outside preview yields a blank
            // clipped bitmap.
            if (!isPreview && extraData !is WidgetExtraData.BatteryWidgetExtraData) {
                bitmaps[R.id.iv_widget_bg] = bm
                return
            }
            // draw Widget background
            var bgDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_battery2_m_bg,
                context.theme
            )
            bgDrawable?.setBounds(0, 0, bm.width, bm.height)
            bgDrawable?.draw(canvas)

            // draw preview hours and minutes
            if (isPreview) {
                p.reset()
                p.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                applyColor(context, context.resources, R.color.color_e55064, p)
                p.typeface = ResourcesCompat.getFont(context, R.font.arial_rounded_bold)
                p.textSize = 38f.scaled(scale)
                canvas.drawText("08", 31f.scaled(scale), 24f.scaled(scale) - p.fontMetrics.ascent, p)
                // The colon shrinks to 28 and drops 7 units lower, so it sits mid-height between
                // the larger digits.
                p.textSize = 28f.scaled(scale)
                canvas.drawText(":", 77f.scaled(scale), 31f.scaled(scale) - p.fontMetrics.ascent, p)
                p.textSize = 38f.scaled(scale)
                canvas.drawText(
                    "08",
                    87f.scaled(scale),
                    24f.scaled(scale) - p.fontMetrics.ascent,
                    p
                )

                // draw Date
                val simpleDateFormat = SimpleDateFormat(
                    "yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context)
                )
                // The sample day is parsed while the formatter still holds the yyyy-MM-dd pattern.
                // applyPattern then switches the same instance to display formats, so this order
                // is required.
                val date1 = simpleDateFormat.parse("2024-09-20")
                // Month names follow the locale from LocaleUtils, so the text width varies and is
                // measured before centering.
                simpleDateFormat.applyPattern("MMM dd,yyyy")
                val dateText: String = simpleDateFormat.format(date1)
                p.typeface = ResourcesCompat.getFont(
                    context, R.font.roboto_medium
                )
                p.textSize = 13f.scaled(scale)
                val txtDateWidth: Float = p.measureText(dateText)
                // Centers the date within a 119-unit band starting at 22. For example, a text 79
                // units wide starts at 22 + 20 = 42.
                canvas.drawText(
                    dateText,
                    22f.scaled(scale) + (119f.scaled(scale) - txtDateWidth) / 2f,
                    68f.scaled(scale) - p.fontMetrics.ascent,
                    p
                )
                val dateBg = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.shape_battery2_l_week,
                    context.theme
                )
                // The pill spans 31 to 131 units horizontally. It is drawn before the weekday text
                // so the text sits on top of it.
                dateBg?.setBounds(
                    31f.scaled(scale).toInt(),
                    92f.scaled(scale).toInt(),
                    131f.scaled(scale).toInt(),
                    113f.scaled(scale).toInt()
                )
                dateBg?.draw(canvas)

                // draw Week
                simpleDateFormat.applyPattern("EEEE")
                val txtWeek: String = simpleDateFormat.format(date1)
                p.textSize = 13f.scaled(scale)
                // The weekday colour replaces the clock colour on the same paint; the earlier
                // typeface stays in effect.
                p.color = ResourcesCompat.getColor(context.resources, R.color.color_f5e0e6, context.theme)
                // Centers within a 100-unit band starting at 31, which is exactly the pill's
                // horizontal extent.
                canvas.drawText(
                    txtWeek,
                    31f.scaled(scale) + (100f.scaled(scale) - p.measureText(txtWeek)) / 2f,
                    94f.scaled(scale) - p.fontMetrics.ascent,
                    p
                )
            }

            var totalBattery = 0
            if (isPreview) {
                totalBattery = 100
            } else if (extraData is WidgetExtraData.BatteryWidgetExtraData) {
                totalBattery = extraData.batteryPercent
            }
            val percent = "$totalBattery%"
            // The battery box occupies the right half of the medium layout, 158 units wide.
            val loadRect = RectF(
                158f.scaled(scale),
                75f.scaled(scale),
                316f.scaled(scale),
                141f.scaled(scale)
            )

            val loadTextColor = ResourcesCompat.getColor(
                context.resources, R.color.color_e55064, context.theme
            )
            // draw power rate
            p.apply {
                reset()
                textSize = 12f.scaled(scale)
                color = loadTextColor
                style = Paint.Style.FILL
                typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            }
            var textX = loadRect.left + 16f.scaled(scale)
            // The fractional offset keeps the label top 10.73 units below the box, and the
            // percentage shares this baseline.
            val textY = loadRect.top + 10.73f.scaled(scale) - p.fontMetrics.ascent
            var text = context.getText(R.string.battery)
            canvas.drawText(text, 0, text.length, textX, textY, p)
            var textWidth = p.measureText(percent, 0, percent.length)
            // The percentage keeps a 12-unit right margin, narrower than the 16-unit left margin
            // of the label.
            canvas.drawText(
                percent,
                0,
                percent.length,
                loadRect.right - 12f.scaled(scale) - textWidth,
                textY,
                p
            )

            //draw power
            val wdDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_battery2_l_strawberry,
                context.theme
            )
            wdDrawable?.let {
                val ratio = wdDrawable.intrinsicHeight.toFloat() / wdDrawable.intrinsicWidth
                val size = 28f.scaled(scale)
                val maxHeight = size * ratio
                val spacing = 7f.scaled(scale)

                // one icon for each started 25 percent
                val dayLength = (totalBattery + 24) / 25

                // With 100% charge, four icons at 35-unit steps span from 13 to 13 + 3 × 35 + 28 =
                // 146 units. That fits inside the 158-unit box.
                var startX = loadRect.left + 13f.scaled(scale)
                val startY = loadRect.top + 27f.scaled(scale)

                for (i in 0 until dayLength) {
                    wdDrawable.setBounds(
                        startX.toInt(),
                        startY.toInt(),
                        (startX + size).toInt(),
                        (startY + maxHeight).toInt()
                    )
                    wdDrawable.draw(canvas)
                    startX += size + spacing
                }
            }

            // The bitmap is stored for build, just as in the small size.
            bitmaps[R.id.iv_widget_bg] = bm
        }
    }

    /**
     * The large size uses layout_appwidget_battery2_l, with a bigger clock, date and weekday, and
     * a wide battery box along the bottom.
     */
    class LargeBatteryWidget(override val context: Context) : BatteryWidgetPainter() {

        override suspend fun build(
            dto: MyWidgetDto,
            state: WidgetState
        ): RemoteViews {
            // This must run before the bitmap lookup below, as in the other sizes.
            updateDimension(state.size, state, dto.extraData, null)

            return RemoteViews(
                context.packageName,
                R.layout.layout_appwidget_battery2_l
            ).apply {
                setImageViewBitmap(
                    R.id.iv_widget_bg,
                    bitmaps[R.id.iv_widget_bg]
                )
                setTextViewTextSize(R.id.tc_hour, TypedValue.COMPLEX_UNIT_DIP, scaled(54f))
                setTextViewTextSize(R.id.tv_colon, TypedValue.COMPLEX_UNIT_DIP, scaled(54f))
                setTextViewTextSize(R.id.tc_minute, TypedValue.COMPLEX_UNIT_DIP, scaled(54f))
                // The day and week views get their own sizes, 18 and 19 dip, matching the preview
                // date and weekday text.
                setTextViewTextSize(R.id.tc_day, TypedValue.COMPLEX_UNIT_DIP, scaled(18f))
                setTextViewTextSize(R.id.tc_week, TypedValue.COMPLEX_UNIT_DIP, scaled(19f))
            }
        }

        override fun drawWidget(
            dimensions: WidgetDimensions,
            extraData: WidgetExtraData?,
            date: Date
        ) {
            super.drawWidget(dimensions, extraData, date)

            val scale = WidgetDimensions.scaleFactor(dimensions, context)
            val width = (dimensions.width * scale).toInt()
            val height = (dimensions.height * scale).toInt()

            val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bm)

            val p = TextPaint()
            val widgetClipPath = Path()
            val boundRect = RectF(0f, 0f, bm.width.toFloat(), bm.height.toFloat())
            val radii = if (isPreview) 0f else 20f.scaled(scale)
            widgetClipPath.addRoundRect(boundRect, radii, radii, Path.Direction.CW)
            canvas.clipPath(widgetClipPath)

            if (!isPreview && extraData !is WidgetExtraData.BatteryWidgetExtraData) {
                bitmaps[R.id.iv_widget_bg] = bm
                return
            }
            // draw Widget background
            var bgDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_battery2_l_bg,
                context.theme
            )
            bgDrawable?.setBounds(0, 0, bm.width, bm.height)
            bgDrawable?.draw(canvas)

            // draw preview hours and minutes
            if (isPreview) {
                p.reset()
                p.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
                applyColor(context, context.resources, R.color.color_e55064, p)
                p.typeface = ResourcesCompat.getFont(context, R.font.arial_rounded_bold)
                p.textSize = 54f.scaled(scale)
                // All three clock glyphs share size 54 and a 43-unit top, so they line up on one
                // baseline.
                canvas.drawText("08", 43f.scaled(scale), 43f.scaled(scale) - p.fontMetrics.ascent, p)
                p.textSize = 54f.scaled(scale)
                canvas.drawText(
                    ":",
                    111f.scaled(scale),
                    43f.scaled(scale) - p.fontMetrics.ascent,
                    p
                )
                p.textSize = 54f.scaled(scale)
                canvas.drawText(
                    "08",
                    131f.scaled(scale),
                    43f.scaled(scale) - p.fontMetrics.ascent,
                    p
                )

                // draw Date
                val simpleDateFormat = SimpleDateFormat(
                    "yyyy-MM-dd", LocaleUtils.getLocaleOrDefault(context)
                )
                // The sample day is parsed before applyPattern changes the formatter, for the same
                // ordering reason as the medium size.
                val date1 = simpleDateFormat.parse("2024-09-20")
                simpleDateFormat.applyPattern("MMM dd,yyyy")
                val dateText: String = simpleDateFormat.format(date1)
                p.typeface = ResourcesCompat.getFont(
                    context, R.font.roboto_medium
                )
                p.textSize = 18f.scaled(scale)
                val txtDateWidth: Float = p.measureText(dateText)
                // Centers the date within a 178-unit band starting at 29.
                canvas.drawText(
                    dateText,
                    29f.scaled(scale) + (178f.scaled(scale) - txtDateWidth) / 2f,
                    109f.scaled(scale) - p.fontMetrics.ascent,
                    p
                )
                val dateBg = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.shape_battery2_l_week,
                    context.theme
                )
                // The pill spans 38 to 198 units; it is drawn before the weekday text so the text
                // sits on top of it.
                dateBg?.setBounds(
                    38f.scaled(scale).toInt(),
                    150f.scaled(scale).toInt(),
                    198f.scaled(scale).toInt(),
                    184f.scaled(scale).toInt()
                )
                dateBg?.draw(canvas)

                // draw Week
                simpleDateFormat.applyPattern("EEEE")
                val txtWeek: String = simpleDateFormat.format(date1)
                p.textSize = 19f.scaled(scale)
                p.color = ResourcesCompat.getColor(context.resources, R.color.color_f5e0e6, context.theme)
                // Centers within the 160 units starting at 38, matching the pill's horizontal
                // extent.
                canvas.drawText(
                    txtWeek,
                    38f.scaled(scale) + (160f.scaled(scale) - p.measureText(txtWeek)) / 2f,
                    154f.scaled(scale) - p.fontMetrics.ascent,
                    p
                )
            }

            var totalBattery = 0
            if (isPreview) {
                totalBattery = 100
            } else if (extraData is WidgetExtraData.BatteryWidgetExtraData) {
                totalBattery = extraData.batteryPercent
            }
            val percent = "$totalBattery%"
            // The box spans 289 units across the bottom of the large layout.
            val loadRect = RectF(
                20f.scaled(scale),
                242f.scaled(scale),
                309f.scaled(scale),
                324f.scaled(scale)
            )

            val loadTextColor = ResourcesCompat.getColor(
                context.resources, R.color.color_e55064, context.theme
            )
            // draw power rate
            p.apply {
                reset()
                // A larger label size and a 13-unit top offset suit the taller box.
                textSize = 15f.scaled(scale)
                color = loadTextColor
                style = Paint.Style.FILL
                typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            }
            var textX = loadRect.left + 16f.scaled(scale)
            val textY = loadRect.top + 13f.scaled(scale) - p.fontMetrics.ascent
            var text = context.getText(R.string.battery)
            canvas.drawText(text, 0, text.length, textX, textY, p)
            var textWidth = p.measureText(percent, 0, percent.length)
            // The percentage keeps a 26-unit right margin from the box edge.
            canvas.drawText(
                percent,
                0,
                percent.length,
                loadRect.right - 26f.scaled(scale) - textWidth,
                textY,
                p
            )

            //draw power
            val wdDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.img_battery2_l_strawberry,
                context.theme
            )
            wdDrawable?.let {
                val ratio = wdDrawable.intrinsicHeight.toFloat() / wdDrawable.intrinsicWidth
                val size = 38f.scaled(scale)
                val maxHeight = size * ratio
                val spacing = 15f.scaled(scale)

                // one icon for each started 20 percent
                val dayLength = (totalBattery + 19) / 20

                var startX = loadRect.left + 16f.scaled(scale)
                val startY = loadRect.top + 31.5f.scaled(scale)

                // Here the rounding up works in twentieths: 1% to 20% draws one icon and 100%
                // draws five. Five icons at 53-unit steps span from 16 to 16 + 4 × 53 + 38 = 266
                // units, inside the 289-unit box.
                for (i in 0 until dayLength) {
                    wdDrawable.setBounds(
                        startX.toInt(),
                        startY.toInt(),
                        (startX + size).toInt(),
                        (startY + maxHeight).toInt()
                    )
                    wdDrawable.draw(canvas)
                    startX += size + spacing
                }
            }

            // The finished large bitmap is stored for build to attach to iv_widget_bg.
            bitmaps[R.id.iv_widget_bg] = bm
        }
    }
}
