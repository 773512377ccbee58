/*
 * Handles a widget usage event by passing the stored widget and its widgetUsed string to the
 * activity's useWidget; the event itself is not read.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import app.widget.dto.MyWidgetDto
import app.events.WidgetUsageEvent

internal class WidgetsUnlockedActivityInitViewsClosure8x1(
    private val activity: WidgetsUnlockedActivity,
    private val myWidgetDto: MyWidgetDto,
    private val widgetUsed: String
) : suspend (WidgetUsageEvent) -> Unit {

    override suspend fun invoke(event: WidgetUsageEvent) {
        activity.useWidget(myWidgetDto, widgetUsed)
    }
}
