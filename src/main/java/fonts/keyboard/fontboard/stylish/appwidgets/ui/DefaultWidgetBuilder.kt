/*
 * Builds the fallback placeholder RemoteViews for a widget slot, along with the size-specific
 * renderers that draw its background image. build picks a Small, Medium or Large preview builder
 * from the state's size, runs it with a dummy DTO, then sets the label text and a tap that opens a
 * picker for that appWidgetId and size. Each preview builder is a WidgetRenderer. Its drawWidget
 * paints a drawable into a bitmap sized from the widget dimensions and stores it in
 * previewBitmaps() under R.id.preview_layout. Its build calls prepare and then reads that entry
 * back into the layout's image view.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import app.provider.WidgetRenderer
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import fonts.keyboard.fontboard.stylish.appwidgets.enums.TimeStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import fonts.keyboard.fontboard.stylish.appwidgets.receivers.RemoteActionReceiver
import java.util.Date

/**
 * Keeps no state apart from the Context; a new preview builder is created on every build call.
 */
class DefaultWidgetBuilder(private val context: Context) {

    /**
     * Works from state alone, so callers that cannot use their DTO, such as BatteryWidgetBuilder
     * with a non-battery style, can still produce views.
     */
    suspend fun build(state: WidgetState): RemoteViews {

        val size = state.size
        val views = when (size) {
            WidgetSize.SMALL -> BasePreviewBuilder.SmallPreviewBuilder(context)
            WidgetSize.MEDIUM -> BasePreviewBuilder.MediumPreviewBuilder(context)
            WidgetSize.LARGE -> BasePreviewBuilder.LargePreviewBuilder(context)
        }

        // The preview builders below read only extraData from the DTO, so the id, type, Time style
        // and other fields here just satisfy the build signature; size is passed through so it
        // agrees with state.size.
        val dummy = MyWidgetDto(
            id = 0L,
            model = 0L,
            name = "",
            type = WidgetType.Time,
            style = TimeStyle.Text1,
            size = size,
            null,
            null,
            null,
            false,
            null,
            null,
            null,
            null
            )

        // Each of the three preview builders declares RemoteViews as its return type, so the cast
        // holds for every builder chosen above.
        return (views.build(dummy, state) as RemoteViews)
            .apply {
                setTextViewText(
                    R.id.tv_add_widget,
                    context.getString(2132017789)
                )

                val appWidgetId = state.appWidgetId

                // The whole preview image is the tap target, and the pick intent receives this
                // slot's appWidgetId and size.
                setOnClickPendingIntent(
                    R.id.preview_layout,
                    RemoteActionReceiver.PickIntentFactory.createPickIntent(
                        context,
                        appWidgetId,
                        size
                    )
                )
            }
    }


    /**
     * The three subclasses differ only in layout, drawable and label size: 18 for small, 20 for
     * medium and large.
     */
    abstract class BasePreviewBuilder()
        : WidgetRenderer() {

        class LargePreviewBuilder(override val context: Context)
            : BasePreviewBuilder() {
            /**
             * prepare runs first with the current time. The image view is then filled from the
             * previewBitmaps() entry under R.id.preview_layout, the same key drawWidget writes, so
             * it shows the bitmap last stored there by this instance.
             */
            override suspend fun build(
                dto: MyWidgetDto,
                state: WidgetState
            ): RemoteViews {
                prepare(
                    size = state.size,
                    state = state,
                    extraData = dto.extraData,
                    now = Date()
                )

                return RemoteViews(
                    context.packageName,
                    R.layout.layout_appwidget_default_large
                ).apply {
                    setImageViewBitmap(
                        R.id.preview_layout,
                        previewBitmaps()[R.id.preview_layout]
                    )
                    // toPx is scaleSize (size x scale x ~0.97, no screen density), so the DIP unit
                    // applies density once, as in the bitmap drawn at density x scale.
                    setTextViewTextSize(
                        R.id.tv_add_widget,
                        TypedValue.COMPLEX_UNIT_DIP,
                        toPx(20f)
                    )
                }
            }

            /**
             * Calls super first so the base WidgetRenderer behaviour runs, then replaces the
             * preview_layout entry with a freshly allocated bitmap on every call.
             */
            override fun drawWidget(
                dimensions: WidgetHelper.WidgetDimensions,
                extraData: WidgetExtraData?,
                date: Date
            ) {
                super.drawWidget(
                    dimensions = dimensions,
                    extraData = extraData,
                    date = date
                )

                val scale = WidgetHelper.WidgetDimensions.scaleFor(dimensions, context)
                // The bitmap size is the dimensions times scale, truncated: a 160 x 80 widget at
                // scale 2.5 gives 400 x 200 pixels. Each product must reach at least 1, because
                // createBitmap rejects a zero width or height.
                val bitmap = Bitmap.createBitmap(
                    (dimensions.width * scale).toInt(),
                    (dimensions.height * scale).toInt(),
                    Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(bitmap)

                // Preview renders use square corners; otherwise the background is clipped to rounded corners
                val path = Path().apply {
                    // The radius scales with the bitmap: at scale 2.5 a rounded corner is 50 px,
                    // which keeps it at 20 units of the widget's own dimensions.
                    addRoundRect(
                        RectF(
                            0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()
                        ),
                        if (squareCorners) 0f else 20f * scale,
                        if (squareCorners) 0f else 20f * scale,
                        Path.Direction.CW
                    )
                }
                // Clipping before drawing keeps the drawable inside the rounded outline; with
                // square corners the clip covers the full bitmap and removes nothing.
                canvas.clipPath(path)

                // The drawable is stretched over the whole bitmap whatever its own aspect ratio.
                // If getDrawable returns null, nothing is drawn, but the still-transparent bitmap
                // is stored anyway.
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.img_appwidget_default_large,
                    context.theme
                )?.apply {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                }?.draw(canvas)

                previewBitmaps()[R.id.preview_layout] = bitmap
            }
        }

        /**
         * Same flow as the large builder, using the medium layout and drawable.
         */
        class MediumPreviewBuilder(override val context: Context)
            : BasePreviewBuilder() {
            override suspend fun build(
                dto: MyWidgetDto,
                state: WidgetState
            ): RemoteViews {
                prepare(
                    size = state.size,
                    state = state,
                    extraData = dto.extraData,
                    now = Date()
                )

                return RemoteViews(
                    context.packageName,
                    R.layout.layout_appwidget_default_medium
                ).apply {
                    setImageViewBitmap(
                        R.id.preview_layout,
                        previewBitmaps()[R.id.preview_layout]
                    )
                    setTextViewTextSize(
                        R.id.tv_add_widget,
                        TypedValue.COMPLEX_UNIT_DIP,
                        toPx(20f)
                    )
                }
            }

            override fun drawWidget(
                dimensions: WidgetHelper.WidgetDimensions,
                extraData: WidgetExtraData?,
                date: Date
            ) {
                super.drawWidget(
                    dimensions = dimensions,
                    extraData = extraData,
                    date = date
                )

                // Same sizing as the large builder: dimensions times scale, truncated to whole
                // pixels.
                val scale = WidgetHelper.WidgetDimensions.scaleFor(dimensions, context)
                val bitmap = Bitmap.createBitmap(
                    (dimensions.width * scale).toInt(),
                    (dimensions.height * scale).toInt(),
                    Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(bitmap)

                val path = Path().apply {
                    addRoundRect(
                        RectF(
                            0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()
                        ),
                        if (squareCorners) 0f else 20f * scale,
                        if (squareCorners) 0f else 20f * scale,
                        Path.Direction.CW
                    )
                }
                canvas.clipPath(path)

                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.img_appwidget_default_medium,
                    context.theme
                )?.apply {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                }?.draw(canvas)

                previewBitmaps()[R.id.preview_layout] = bitmap
            }
        }

        /**
         * Same flow again, using the small layout and drawable; only this size uses the smaller
         * label.
         */
        class SmallPreviewBuilder(override val context: Context)
            : BasePreviewBuilder() {
            override suspend fun build(
                dto: MyWidgetDto,
                state: WidgetState
            ): RemoteViews {
                prepare(
                    size = state.size,
                    state = state,
                    extraData = dto.extraData,
                    now = Date()
                )

                return RemoteViews(
                    context.packageName,
                    R.layout.layout_appwidget_default_small
                ).apply {
                    setImageViewBitmap(
                        R.id.preview_layout,
                        previewBitmaps()[R.id.preview_layout]
                    )
                    // 18 here versus 20 for the other sizes, the only numeric difference between
                    // the three builders.
                    setTextViewTextSize(
                        R.id.tv_add_widget,
                        TypedValue.COMPLEX_UNIT_DIP,
                        toPx(18f)
                    )
                }
            }

            override fun drawWidget(
                dimensions: WidgetHelper.WidgetDimensions,
                extraData: WidgetExtraData?,
                date: Date
            ) {
                super.drawWidget(
                    dimensions = dimensions,
                    extraData = extraData,
                    date = date
                )

                val scale = WidgetHelper.WidgetDimensions.scaleFor(dimensions, context)
                val bitmap = Bitmap.createBitmap(
                    (dimensions.width * scale).toInt(),
                    (dimensions.height * scale).toInt(),
                    Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(bitmap)

                val path = Path().apply {
                    addRoundRect(
                        RectF(
                            0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()
                        ),
                        if (squareCorners) 0f else 20f * scale,
                        if (squareCorners) 0f else 20f * scale,
                        Path.Direction.CW
                    )
                }
                // With square corners this clip is the full rectangle; otherwise it rounds the
                // corners by 20 times scale.
                canvas.clipPath(path)

                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.img_appwidget_default_small,
                    context.theme
                )?.apply {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                }?.draw(canvas)

                // Overwrites any earlier entry, so repeated draws keep only the newest bitmap.
                previewBitmaps()[R.id.preview_layout] = bitmap
            }
        }
    }
}
