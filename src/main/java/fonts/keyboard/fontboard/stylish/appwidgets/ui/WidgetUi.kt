/*
 * Picks a builder for a widget record from its WidgetType. createBuilder returns a preview
 * renderer for each type, and createViewBuilder returns the builder that produces live views for
 * placed widgets.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.ui

import android.content.Context
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import widgets.Appwidget as WidgetState

fun MyWidgetDto.createBuilder(context: Context): PreviewRenderer {
    return when (this.type) {
        WidgetType.Time -> TimeWidgetBuilder(context)
        WidgetType.Battery -> BatteryWidgetBuilder(context)
    }
}

fun MyWidgetDto.createViewBuilder(context: Context): WidgetViewBuilder {
    return when (this.type) {
        // A Time widget gets TimeWidgetBuilder only when its extraData is ClockWidgetExtraData;
        // any other or null extraData gets an anonymous builder that returns
        // DefaultWidgetBuilder's layout for the state and ignores the record.
        WidgetType.Time -> if (this.extraData is WidgetExtraData.ClockWidgetExtraData) {
            TimeWidgetBuilder(context)
        } else {
            object : WidgetViewBuilder {
                override suspend fun build(
                    widget: MyWidgetDto,
                    state: WidgetState
                ): Any? {
                    return DefaultWidgetBuilder(context).build(state)
                }


            }
        }

        WidgetType.Battery -> BatteryWidgetBuilder(context)
    }
}
