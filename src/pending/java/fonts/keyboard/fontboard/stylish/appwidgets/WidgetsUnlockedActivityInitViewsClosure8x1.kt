package fonts.keyboard.fontboard.stylish.appwidgets

import app.widget.dto.MyWidgetDto
import event.WidgetEvent

internal class WidgetsUnlockedActivityInitViewsClosure8x1(
    private val activity: WidgetsUnlockedActivity,
    private val myWidgetDto: MyWidgetDto,
    private val widgetUsed: String
) : suspend (WidgetEvent) -> Unit {

    override suspend fun invoke(event: WidgetEvent) {
        activity.trackUsage(myWidgetDto, widgetUsed)
    }
}
