/*
 * Turns a stored time-widget record into a home-screen RemoteViews or into a preview Bitmap. Both
 * paths pick one concrete renderer from the pair of TimeStyle and WidgetSize. build takes the size
 * from the placed widget's state and makes the widget open WidgetLandingActivity on tap, with a
 * deep-link route and both widget ids as extras. render takes the size from the record itself and
 * hands a clipped renderer to WidgetHelper's bitmap renderer. The class keeps no state beyond the
 * Context.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews
import app.widget.clock.ClockWidget
import app.widget.clock.WidgetRenderer as ClockWidgetRenderer
import app.widget.clock.ClockWidgetViews
import app.widget.clock.TextWidgetRenderer
import app.widget.clock.TimeTextWidget
import app.widget.clock.TimeTextWidget2
import app.widget.clock.TimeWidgetRenderer
import app.widget.dto.MyWidgetDto
import app.provider.WidgetRenderer
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.buildWidgetKey
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetLandingActivity
import fonts.keyboard.fontboard.stylish.appwidgets.enums.TimeStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import widgets.Appwidget as WidgetState

/**
 * Implements both interfaces so the type-based factories can return this one class for
 * WidgetType.Time, whether a preview or live views are needed.
 */
class TimeWidgetBuilder(private val context: Context) : WidgetViewBuilder, PreviewRenderer {

    /**
     * A style that is not a TimeStyle, including null, falls back to DefaultWidgetBuilder's layout
     * for the state and ignores the record; otherwise the chosen renderer's result is cast to
     * RemoteViews, so a renderer returning anything else throws ClassCastException.
     */
    override suspend fun build(widget: MyWidgetDto, state: WidgetState): Any? {
        // Extract TimeStyle from widget.style
        val timeStyle = widget.style as? TimeStyle
            ?: run {
                // fallback: if style is something else, return a simple default
                return DefaultWidgetBuilder(context).build(state)
            }


        // Choose renderer instance by timeStyle (returns a renderer that implements WidgetViewBuilder)
        val renderer: WidgetViewBuilder = when (timeStyle) {
            // Neither when has an else branch, so adding a TimeStyle or WidgetSize value stops
            // compiling here until it is mapped; for example Text3 with a MEDIUM state yields
            // TimeWidgetRenderer.MediumWidget.
            TimeStyle.Text1 -> when (state.size) {
                WidgetSize.SMALL -> TextWidgetRenderer.SmallTextRenderer(context)
                WidgetSize.MEDIUM -> TextWidgetRenderer.MediumTextRenderer(context)
                WidgetSize.LARGE -> TextWidgetRenderer.LargeTextRenderer(context)
            }

            TimeStyle.Text2 -> when (state.size) {
                WidgetSize.SMALL -> ClockWidgetRenderer.SmallRenderer(context)
                WidgetSize.MEDIUM -> ClockWidgetRenderer.MediumRenderer(context)
                WidgetSize.LARGE -> ClockWidgetRenderer.LargeRenderer(context)
            }
            TimeStyle.Text3 -> when (state.size) {
                WidgetSize.SMALL -> TimeWidgetRenderer.SmallWidget(context)
                WidgetSize.MEDIUM -> TimeWidgetRenderer.MediumWidget(context)
                WidgetSize.LARGE -> TimeWidgetRenderer.LargeWidget(context)
            }
            TimeStyle.Text4 ->  when (state.size) {
                WidgetSize.SMALL -> TimeTextWidget.SmallLayout(context)
                WidgetSize.MEDIUM -> TimeTextWidget.MediumLayout(context)
                WidgetSize.LARGE -> TimeTextWidget.LargeLayout(context)
            }
            TimeStyle.Text5 -> when (state.size) {
                WidgetSize.SMALL -> ClockWidgetViews.SmallViews(context)
                WidgetSize.MEDIUM -> ClockWidgetViews.MediumViews(context)
                WidgetSize.LARGE -> ClockWidgetViews.LargeViews(context)
            }
            TimeStyle.Text6 -> when (state.size) {
                WidgetSize.SMALL -> ClockWidget.SmallClockWidget(context)
                WidgetSize.MEDIUM -> ClockWidget.MediumClockWidget(context)
                WidgetSize.LARGE -> ClockWidget.LargeClockWidget(context)
            }

            TimeStyle.Text7 -> when (state.size) {
                WidgetSize.SMALL -> TimeTextWidget2.SmallTimeTextWidget(context)
                WidgetSize.MEDIUM -> TimeTextWidget2.MediumTimeTextWidget(context)
                WidgetSize.LARGE -> TimeTextWidget2.LargeTimeTextWidget(context)
            }

        }

        // Build the RemoteViews using the selected renderer
        val remoteView = renderer.build(widget, state) as RemoteViews

        val widgetID = widget.id

// Common variables for readability
        val widgetType = WidgetType.Time
        // The size comes from the placed widget's state, not from the record, unlike render, which
        // reads item.size.
        val widgetSize = state.size
        val widgetStyle = widget.style
        val widgetId = widget.id
        val appWidgetId = state.appWidgetId

// Build deep link
        val deepLink = buildWidgetKey(
            widgetType = widgetType,
            widgetSize = widgetSize,
            widgetStyle = widgetStyle,
            widgetId = widgetId,
            appWidgetId = state.appWidgetId
        )
        // The key built from type, size, style and both ids is prefixed with the app's scheme and
        // host, then reaches the landing activity through the extra_deeplink_route extra.
        val deepLinkRoute = "afonts://sd/$deepLink"

// Build intent
        val deepLinkIntent = Intent(context, WidgetLandingActivity::class.java).apply {
            // The landing activity receives ACTION_VIEW plus the home-screen id, the record id and
            // a launch type of Preview.
            action = Intent.ACTION_VIEW
            putExtra("appWidgetId", appWidgetId)
            putExtra("extra_my_widget_id", widgetID)
            putExtra("extra_launch_type", "Preview")
            putExtra("extra_deeplink_route", deepLinkRoute)
        }

        // Using appWidgetId as the request code keeps one PendingIntent per placed widget, because
        // Intent matching ignores extras; with a shared code, FLAG_UPDATE_CURRENT would overwrite
        // every widget's extras with those of the last build. FLAG_IMMUTABLE supplies the
        // mutability flag that apps targeting Android 12 or later must set.
        val pendingIntent = PendingIntent.getActivity(
            context,
            state.appWidgetId,
            deepLinkIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The click target is the background view, so taps on any area it covers launch the
        // landing activity.
        remoteView.setOnClickPendingIntent(R.id.iv_widget_bg, pendingIntent)

        return remoteView
    }

    /**
     * Returns null for styles that are not a TimeStyle, where build falls back to a default
     * layout; clipToBounds is then set on a renderer created for this call alone, so the renderers
     * build creates are not affected.
     */
    override fun render(item: MyWidgetDto): Bitmap? {
        val timeStyle = item.style as? TimeStyle
        if (timeStyle == null) return null

        // render receives no widget state, so the preview size is the one stored on the record.
        val sizeEnum = item.size
        // Reuse the same renderer mapping logic
        val renderer: WidgetRenderer = when (timeStyle) {
            TimeStyle.Text1 -> when (sizeEnum) {
                WidgetSize.SMALL -> TextWidgetRenderer.SmallTextRenderer(context)
                WidgetSize.MEDIUM -> TextWidgetRenderer.MediumTextRenderer(context)
                WidgetSize.LARGE -> TextWidgetRenderer.LargeTextRenderer(context)
            }
            TimeStyle.Text2 -> when (sizeEnum) {
                WidgetSize.SMALL -> ClockWidgetRenderer.SmallRenderer(context)
                WidgetSize.MEDIUM ->  ClockWidgetRenderer.MediumRenderer(context)
                WidgetSize.LARGE ->  ClockWidgetRenderer.LargeRenderer(context)
            }
            TimeStyle.Text3 -> when (sizeEnum) {
                WidgetSize.SMALL -> TimeWidgetRenderer.SmallWidget(context)
                WidgetSize.MEDIUM -> TimeWidgetRenderer.MediumWidget(context)
                WidgetSize.LARGE -> TimeWidgetRenderer.LargeWidget(context)
            }

            TimeStyle.Text4 ->  when (sizeEnum) {
                WidgetSize.SMALL -> TimeTextWidget.SmallLayout(context)
                WidgetSize.MEDIUM -> TimeTextWidget.MediumLayout(context)
                WidgetSize.LARGE -> TimeTextWidget.LargeLayout(context)
            }
            TimeStyle.Text5 -> when (sizeEnum) {
                WidgetSize.SMALL -> ClockWidgetViews.SmallViews(context)
                WidgetSize.MEDIUM -> ClockWidgetViews.MediumViews(context)
                WidgetSize.LARGE -> ClockWidgetViews.LargeViews(context)
            }
            TimeStyle.Text6 -> when (sizeEnum) {
                WidgetSize.SMALL -> ClockWidget.SmallClockWidget(context)
                WidgetSize.MEDIUM -> ClockWidget.MediumClockWidget(context)
                WidgetSize.LARGE -> ClockWidget.LargeClockWidget(context)
            }

            TimeStyle.Text7 -> when (sizeEnum) {
                WidgetSize.SMALL -> TimeTextWidget2.SmallTimeTextWidget(context)
                WidgetSize.MEDIUM -> TimeTextWidget2.MediumTimeTextWidget(context)
                WidgetSize.LARGE -> TimeTextWidget2.LargeTimeTextWidget(context)
            }
        }

        // ensure preview clipping to match bounds
        renderer.clipToBounds = true

        // Use helper to render the renderer to a bitmap
        return WidgetHelper.WidgetBitmapRenderer.renderToBitmap(renderer, sizeEnum)
    }
}
