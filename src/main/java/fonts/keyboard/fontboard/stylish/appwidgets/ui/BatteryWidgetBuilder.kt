/*
 * Turns a battery-style widget DTO into either live RemoteViews or a static preview bitmap. Both
 * build and render map the DTO's BatteryStyle and a WidgetSize to one of fifteen concrete widget
 * classes, which act as a WidgetViewBuilder in build and as a WidgetRenderer in render. build
 * takes the size from the placed widget's state and attaches a tap that opens
 * WidgetLandingActivity with a deep-link route. For non-battery styles it falls back to
 * DefaultWidgetBuilder. render takes the size from the DTO itself, asks for square corners and
 * returns null for non-battery styles.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews
import app.widget.battery.BatteryWidget
import app.widget.battery.BatteryWidget2
import app.widget.battery.BatteryWidget3
import app.widget.battery.BatteryWidgetBase
import app.widget.battery.BatteryWidgetPainter
import app.widget.dto.MyWidgetDto
import widgets.Appwidget as WidgetState
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.buildWidgetKey
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetLandingActivity
import fonts.keyboard.fontboard.stylish.appwidgets.enums.BatteryStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import app.provider.WidgetRenderer

/**
 * Holds only the Context, which goes to every concrete widget it creates and to the intent and
 * PendingIntent; each call constructs fresh widget instances, so nothing carries over between
 * calls.
 */
class BatteryWidgetBuilder(private val context: Context) : WidgetViewBuilder, PreviewRenderer {

    /**
     * The size used for the choice comes from state rather than dto.size, so the widget is drawn
     * for the slot it actually occupies.
     */
    override suspend fun build(dto: MyWidgetDto, state: WidgetState): RemoteViews {

        val batteryDto = dto.style
        // Any other style falls back to the placeholder built from state alone; past this check
        // the style is smart-cast, so the when below needs no else branch.
        if (batteryDto !is BatteryStyle) {
            return DefaultWidgetBuilder(context).build(state)
        }

        val currentSize = state.size
        // Example: Battery4 with SMALL yields BatteryWidget2.SmallBatteryWidget, so the digit in a
        // style name does not match the digit in its class name.
        val builder: WidgetViewBuilder = when (batteryDto) {
            BatteryStyle.Battery1 -> {
                when (currentSize) {
                    WidgetSize.SMALL -> BatteryWidgetBase.SmallBatteryWidget(context)
                    WidgetSize.MEDIUM -> BatteryWidgetBase.MediumBatteryWidget(context)
                    WidgetSize.LARGE -> BatteryWidgetBase.LargeBatteryWidget(context)
                }
            }
            BatteryStyle.Battery2 -> {
                when (currentSize) {
                    WidgetSize.SMALL -> BatteryWidgetPainter.SmallBatteryWidget(context)
                    WidgetSize.MEDIUM -> BatteryWidgetPainter.MediumBatteryWidget(context)
                    WidgetSize.LARGE -> BatteryWidgetPainter.LargeBatteryWidget(context)
                }
            }

            BatteryStyle.Battery3 -> {
                when (currentSize) {
                    WidgetSize.SMALL -> BatteryWidget.SmallWidget(context)
                    WidgetSize.MEDIUM -> BatteryWidget.MediumWidget(context)
                    WidgetSize.LARGE -> BatteryWidget.LargeWidget(context)
                }
            }

            BatteryStyle.Battery4 -> {
                when (currentSize) {
                    WidgetSize.SMALL -> BatteryWidget2.SmallBatteryWidget(context)
                    WidgetSize.MEDIUM -> BatteryWidget2.MediumBatteryWidget(context)
                    WidgetSize.LARGE ->BatteryWidget2.LargeBatteryWidget(context)
                }
            }

            BatteryStyle.Battery5 -> {
                when (currentSize) {
                    WidgetSize.SMALL -> BatteryWidget3.SmallBatteryWidget(context)
                    WidgetSize.MEDIUM -> BatteryWidget3.MediumBatteryWidget(context)
                    WidgetSize.LARGE -> BatteryWidget3.LargeBatteryWidget(context)
                }
            }
        }

        // The click target is attached after the chosen widget has built its views, so the handler
        // is added on top of whatever that widget set up.
        return (builder.build(dto, state) as RemoteViews).apply {


            val id = dto.id
            val appWidgetId = state.appWidgetId

            val deepLink = buildWidgetKey(
                widgetType = WidgetType.Battery,
                widgetSize = currentSize,
                widgetStyle = dto.style,
                widgetId = id,
                appWidgetId = appWidgetId
            )
            val route = "afonts://sd/$deepLink"
            val intent = Intent(context, WidgetLandingActivity::class.java).apply {
                putExtra("appWidgetId", appWidgetId)
                putExtra("extra_my_widget_id", id)
                // Every battery widget tap uses the same launch type.
                putExtra("extra_launch_type", "Preview")
                putExtra("extra_deeplink_route", route)
                action = android.content.Intent.ACTION_VIEW
            }
            // The request code is appWidgetId because extras are ignored when Android matches
            // PendingIntents; with one shared code, every widget instance would share one
            // PendingIntent and FLAG_UPDATE_CURRENT would overwrite the others' extras.
            // FLAG_IMMUTABLE is required on Android 12 and later.
            val pendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            setOnClickPendingIntent(R.id.iv_widget_bg, pendingIntent)
        }
    }

    /**
     * Uses the same style and size mapping as build, but the size comes from dto.size because no
     * placed widget exists yet; a null result lets callers skip the preview.
     */
    override fun render(dto: MyWidgetDto): Bitmap? {
        val batteryDto = dto.style
        if (batteryDto !is BatteryStyle) return null
        val size = dto.size
        val renderer: WidgetRenderer = when (batteryDto) {
            BatteryStyle.Battery1 -> {
                when (size) {
                    WidgetSize.SMALL -> BatteryWidgetBase.SmallBatteryWidget(context)
                    WidgetSize.MEDIUM -> BatteryWidgetBase.MediumBatteryWidget(context)
                    WidgetSize.LARGE -> BatteryWidgetBase.LargeBatteryWidget(context)
                }
            }
            BatteryStyle.Battery2 -> {
                when (size) {
                    WidgetSize.SMALL -> BatteryWidgetPainter.SmallBatteryWidget(context)
                    WidgetSize.MEDIUM -> BatteryWidgetPainter.MediumBatteryWidget(context)
                    WidgetSize.LARGE -> BatteryWidgetPainter.LargeBatteryWidget(context)
                }
            }

            BatteryStyle.Battery3 -> {
                when (size) {
                    WidgetSize.SMALL -> BatteryWidget.SmallWidget(context)
                    WidgetSize.MEDIUM -> BatteryWidget.MediumWidget(context)
                    WidgetSize.LARGE -> BatteryWidget.LargeWidget(context)
                }
            }

            BatteryStyle.Battery4 -> {
                when (size) {
                    WidgetSize.SMALL -> BatteryWidget2.SmallBatteryWidget(context)
                    WidgetSize.MEDIUM -> BatteryWidget2.MediumBatteryWidget(context)
                    WidgetSize.LARGE -> BatteryWidget2.LargeBatteryWidget(context)
                }
            }

            BatteryStyle.Battery5 -> {
                when (size) {
                    WidgetSize.SMALL -> BatteryWidget3.SmallBatteryWidget(context)
                    WidgetSize.MEDIUM -> BatteryWidget3.MediumBatteryWidget(context)
                    WidgetSize.LARGE -> BatteryWidget3.LargeBatteryWidget(context)
                }
            }
        }
        // Must be set before renderToBitmap draws the widget, so the preview comes out with square
        // corners instead of a rounded clip.
        renderer.squareCorners = true
        return WidgetHelper.WidgetBitmapRenderer.renderToBitmap(renderer, size)
    }
}
