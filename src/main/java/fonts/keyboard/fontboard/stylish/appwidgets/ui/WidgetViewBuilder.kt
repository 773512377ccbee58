/*
 * Declares the suspend contract that turns a widget record and its state into views.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.ui

import app.widget.dto.MyWidgetDto
import widgets.Appwidget as WidgetState

interface WidgetViewBuilder
{
    suspend fun build(widget: MyWidgetDto, state: WidgetState): Any?
}
