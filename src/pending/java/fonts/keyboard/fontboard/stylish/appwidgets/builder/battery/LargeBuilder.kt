/*
 * Draws a large battery widget into two bitmaps and hands them to RemoteViews. render always
 * builds a background bitmap with a rounded clip. Only for BatteryStatus.BatteryData does it also
 * build a foreground bitmap with decorations, a gradient battery body, a bar filled to the
 * percent, a tip and outlined percent text. Both bitmaps go into bitmapArray, keyed by the ids of
 * the image views they are meant for. buildRemoteViews calls update and then copies whatever
 * bitmapArray holds into the layout.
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
import androidx.core.graphics.withClip
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetBuilder
import fonts.keyboard.fontboard.stylish.appwidgets.dto.BatteryStatus
import fonts.keyboard.fontboard.stylish.appwidgets.dto.WidgetData
import fonts.keyboard.fontboard.stylish.appwidgets.ui.RemoteViewsBuilder
import java.util.Date
import za.AppWidgetInfo

class LargeBuilder(private val context: Context) : WidgetBuilder, RemoteViewsBuilder {
    /**
     * Shared between render and buildRemoteViews and keyed by view id. Each render overwrites the
     * background entry and either replaces or removes the overlay entry.
     */
    private val bitmapArray by lazy {
        SparseArray<Bitmap>()
    }

    override fun render(dimensions: WidgetBuilder.Dimensions, batteryData: BatteryStatus, date: Date) {
        // Every layout constant below is in unscaled units and is multiplied by this factor. The
        // bitmap size is truncated to whole pixels.
        val scale = dimensions.scale(context)
        val bmpWidth = (dimensions.width * scale).toInt()
        val bmpHeight = (dimensions.height * scale).toInt()
        val bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)

        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

        val clipped = Path()
        // The corner radius is 20 * scale. The clip keeps every later draw on this canvas inside
        // this rounded outline.
        clipped.addRoundRect(RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()), 20f * scale, 20f * scale, Path.Direction.CW)
        canvas.clipPath(clipped)

        // BG Picture ------------------------------------
        if (batteryData is BatteryStatus.BatteryData) {
            val imgBg = ResourcesCompat.getDrawable(
                context.resources, R.drawable.img_battery1_l_bg, context.theme
            )
            imgBg?.setBounds(
                0, 0, bmp.width, bmp.height
            )
            imgBg?.draw(canvas)
        } else {
            // For any other status nothing has been drawn into bmp, so the background stays empty.
            // The overlay entry is removed, so buildRemoteViews sets only the background view.
            bitmapArray.put(R.id.iv_widget_bg, bmp)
            bitmapArray.remove(R.id.iv_widget_overlay)
            return
        }

        // Stored before the foreground is drawn. All later steps draw into bmpFg only.
        bitmapArray.put(R.id.iv_widget_bg, bmp)

        // FG Picture ------------------------------------
        val bmpFg = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
        // setBitmap resets the canvas state, including its clip, which is why the rounded clip is
        // applied again next.
        canvas.setBitmap(bmpFg)

        canvas.clipPath(clipped)

        val imgFg = ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_battery1_l_bg1, context.theme
        )
        // Anchored to the bottom-right corner in a 161 by 212 area. For example, at scale 2 on a
        // 600-wide bitmap the left edge is 600 - 322 = 278.
        imgFg?.setBounds(
            bmpFg.width - (161 * scale).toInt(),
            bmpFg.height - (212 * scale).toInt(),
            bmpFg.width,
            bmpFg.height
        )
        imgFg?.draw(canvas)

        val imgFg1 = ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_battery1_l_bg2, context.theme
        )
        // Anchored to the bottom-left corner, 114 wide and 144 tall.
        imgFg1?.setBounds(
            0, bmpFg.height - (144 * scale).toInt(), (114 * scale).toInt(), bmpFg.height
        )
        imgFg1?.draw(canvas)

        // Battery Container ------------------------------------
        val batteryContainer = RectF(
            26f * scale,
            151f * scale,
            269f * scale,
            245f * scale
        )
        val imageBc = ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_battery1_l_decor1, context.theme
        )
        // Placed from the container's top-left corner, moved back by 26 and up by 61. At scale 2
        // the container starts at (52, 302), which gives bounds left 0, top 180, right 160, bottom
        // 344.
        imageBc?.setBounds(
            (batteryContainer.left - 26f * scale).toInt(),
            (batteryContainer.top - (61 * scale).toInt()).toInt(),
            (batteryContainer.left - 26f * scale + 80f * scale).toInt(),
            (batteryContainer.top - (61 * scale).toInt() + 82f * scale).toInt(),
        )
        imageBc?.draw(canvas)

        // reset clears the previous step's shader, style and shadow, so the flags are set again
        // before each shape.
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        paint.style = Paint.Style.FILL
        // A diagonal gradient from the container's top-left corner to its bottom-right corner.
        paint.shader = LinearGradient(
            batteryContainer.left,
            batteryContainer.top,
            batteryContainer.right,
            batteryContainer.bottom,
            Color.parseColor("#E5FFEBCF"),
            Color.parseColor("#E5FFBE8D"),
            Shader.TileMode.CLAMP
        )
        canvas.drawRoundRect(batteryContainer, 9f * scale, 9f * scale, paint)

        // bc border ----------------------------------
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        // The start and end points share the top y, so the color changes only along x.
        paint.shader = LinearGradient(
            batteryContainer.left,
            batteryContainer.top,
            batteryContainer.right,
            batteryContainer.top,
            Color.parseColor("#FF891D"),
            Color.parseColor("#00ED9B60"),
            Shader.TileMode.CLAMP
        )
        paint.strokeWidth = 1f * scale
        paint.style = Paint.Style.STROKE
        // Adds a shadow with blur radius 8.4 * scale and no offset around the stroked outline.
        paint.setShadowLayer(8.4f * scale, 0f, 0f, Color.parseColor("#73ED9360"))
        canvas.drawRoundRect(batteryContainer, 9f * scale, 9f * scale, paint)

        // Thunder ----------------------------------
        val imgT = ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_battery1_l_charge, context.theme
        )
        // The icon box is 35.5 by 50 and starts 25.95 right of and 22 below the container's
        // top-left corner.
        imgT?.setBounds(
            (batteryContainer.left + 25.95f * scale).toInt(),
            (batteryContainer.top + 22f * scale).toInt(),
            (batteryContainer.left + 25.95f * scale + 35.5f * scale).toInt(),
            (batteryContainer.top + 22f * scale + 50f * scale).toInt(),
        )
        imgT?.draw(canvas)

        // Progress ------------------------------------
        val progress = RectF(
            batteryContainer.left + 78f * scale,
            batteryContainer.top + 15f * scale,
            batteryContainer.left + 78f * scale + 139f * scale,
            batteryContainer.top + 15f * scale + 62f * scale
        )
        // The progress track is 139 by 62 and starts 78 right and 15 down inside the container.
        // This rect also bounds the fill, the tip and the text below.
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#FFD1B8")
        canvas.drawRoundRect(progress, 12f * scale, 12f * scale, paint)

        // Border progress ---------------------------------
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        paint.shader = LinearGradient(
            progress.left,
            progress.top,
            progress.right,
            progress.top,
            Color.parseColor("#00FF4833"),
            Color.parseColor("#FF4833"),
            Shader.TileMode.CLAMP
        )
        paint.strokeWidth = 1f * scale
        paint.style = Paint.Style.STROKE
        // shrink is given half of the 1 * scale stroke width, and the radius drops from 12 to 11.5
        // by the same half, so the outline follows the track's rounded shape.
        canvas.drawRoundRect(progress.shrink(0.5f * scale), 11.5f * scale, 11.5f * scale, paint)

        // Battery tip to the right of the progress bar
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        paint.color = Color.parseColor("#ED6087")
        paint.style = Paint.Style.FILL

        val tipPath = Path()
        // Radius used for the tip's two rounded right-hand corners.
        val d = 3.6f * scale
        // The tip starts 0.24 left of the track's right edge and 20.17 below its top, runs 7.63 to
        // the right and 15.26 down, and turns both right-hand corners with arcs sized from d.
        // close() then joins it back along the left side.
        tipPath.moveTo(progress.right - 0.24f * scale, progress.top + 20.17f * scale)
        tipPath.lineTo(progress.right - 0.24f * scale + 7.63f * scale - d, progress.top + 20.17f * scale)
        tipPath.arcTo(
            progress.right - 0.24f * scale + 7.63f * scale - d - d,
            progress.top + 20.17f * scale,
            progress.right - 0.24f * scale + 7.63f * scale - d + d,
            progress.top + 20.17f * scale + d,
            -90f,
            90f,
            false
        )
        tipPath.lineTo(
            progress.right - 0.24f * scale + 7.63f * scale,
            progress.top + 20.17f * scale + 15.26f * scale - d
        )
        tipPath.arcTo(
            progress.right - 0.24f * scale + 7.63f * scale - d,
            progress.top + 20.17f * scale + 15.26f * scale - d - d,
            progress.right - 0.24f * scale + 7.63f * scale,
            progress.top + 20.17f * scale + 15.26f * scale - d + d,
            0f,
            90f,
            false
        )
        tipPath.lineTo(progress.right - 0.24f * scale, progress.top + 20.17f * scale + 15.26f * scale)
        tipPath.close()
        canvas.drawPath(tipPath, paint)

        // Progress value
        val percent = StringBuilder()
            .append(batteryData.percent)
            .append('%')
            .toString()

        // The fraction of the track width to fill. For example, percent 50 gives 0.5, so the fill
        // spans 69.5 * scale of the 139 * scale track.
        val progressValue = batteryData.percent / 100f

        paint.reset()
        paint.isAntiAlias = false
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f

        val inverseClipPath = Path()
        // Under INVERSE_EVEN_ODD, points covered by both rectangles count as inside the clip.
        // Within the first rectangle's area, only the part inside the rounded progress shape is
        // drawn, which trims the fill to the track's 12 * scale corners.
        inverseClipPath.fillType = Path.FillType.INVERSE_EVEN_ODD
        inverseClipPath.addRoundRect(progress.shrink(-1f * scale), 0f, 0f, Path.Direction.CCW)
        inverseClipPath.addRoundRect(
            progress,
            12f * scale,
            12f * scale,
            Path.Direction.CW
        )

        canvas.withClip(inverseClipPath) {
            // The fill grows from the track's left edge in proportion to progressValue. The clip
            // cuts its 4 * scale corners further where they pass the track's rounded edge.
            val pr = RectF(
                progress.left, progress.top, progress.left + progress.width() * progressValue, progress.bottom
            )

            // The gradient runs across the filled rect itself, so its full color range is
            // stretched over whatever width is filled.
            paint.shader = LinearGradient(
                pr.left,
                pr.top,
                pr.right,
                pr.bottom,
                Color.parseColor("#FF316F"),
                Color.parseColor("#FFBE40"),
                Shader.TileMode.CLAMP
            )
            canvas.drawRoundRect(
                pr,
                4f * scale,
                4f * scale,
                paint
            )
        }

        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.textSize = 30f * scale
        paint.color = Color.WHITE
        paint.typeface = ResourcesCompat.getFont(context, R.font.saira_stencil_one_regular)
        // The width is measured once with the fill style and reused for the outline pass, so both
        // passes stay aligned.
        var offsets = paint.measureText(percent)
        // Subtracting half of descent + ascent centers the glyphs vertically. For example, ascent
        // -28 and descent 7 put the baseline 10.5 below the track's center.
        canvas.drawText(
            percent,
            progress.centerX() - offsets / 2,
            progress.centerY() - (paint.descent() + paint.ascent()) / 2f,
            paint
        )
        // The second pass draws a 2 * scale outline over the white text at the same position.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f * scale
        paint.color = Color.parseColor("#FF7957")
        canvas.drawText(
            percent,
            progress.centerX() - offsets / 2,
            progress.centerY() - (paint.descent() + paint.ascent()) / 2f,
            paint
        )


        val imgOverlay = ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_battery1_l_overlay, context.theme
        )
        // Anchored to the bottom-right corner in a 132 by 183 area.
        imgOverlay?.setBounds(
            bmpFg.width - (132 * scale).toInt(),
            bmpFg.height - (183 * scale).toInt(),
            bmpFg.width,
            bmpFg.height
        )
        imgOverlay?.draw(canvas)

        // Stored only after all foreground drawing has finished.
        bitmapArray.put(R.id.iv_widget_overlay, bmpFg)
    }

    override suspend fun buildRemoteViews(data: WidgetData, appWidget: AppWidgetInfo): RemoteViews {
        val rv = RemoteViews(context.packageName, R.layout.layout_appwidget_battery1_l)

        // update receives the widget size and battery status. The bitmaps read below are whatever
        // bitmapArray holds after this call returns.
        update(appWidget.size, appWidget, data.batteryStatus, null, false, null)

        // Each view is set only if its entry exists, so a removed overlay entry leaves that view
        // unset in these RemoteViews.
        bitmapArray[R.id.iv_widget_bg]?.let {
            rv.setImageViewBitmap(R.id.iv_widget_bg, it)
        }
        bitmapArray[R.id.iv_widget_overlay]?.let {
            rv.setImageViewBitmap(R.id.iv_widget_overlay, it)
        }
        return rv
    }
}
