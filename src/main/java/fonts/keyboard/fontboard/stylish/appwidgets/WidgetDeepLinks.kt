/*
 * Builds a route-style key from enum names plus fixed flags. For example, widgetId 5 and
 * appWidgetId 7 yield
 * TYPE/SIZE/STYLE?widgetId=5&appWidgetId=7&showWithAnimation=false&isDebug=false&isDeepLink=true.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType

fun buildWidgetKey(
    widgetType: WidgetType,
    widgetSize: WidgetSize,
    widgetStyle: WidgetStyle,
    widgetId: Long?,
    appWidgetId: Int?,
): String {
    val extraParams = emptyMap<String, Any?>()
    val params = mutableMapOf<String, Any?>().apply {
        // widgetId is required, and a null throws NullPointerException here; a null appWidgetId is
        // written out as the text null.
        put("widgetId", widgetId!!)
        put("appWidgetId", appWidgetId)
        put("showWithAnimation", false)
        put("isDebug", false)
        put("isDeepLink", true)
    }.apply {
        putAll(extraParams)
    }
    // mutableMapOf keeps insertion order, so the parameters appear exactly in the order they were
    // put.
    val query = params.map { "${it.key}=${it.value}" }.joinToString("&")
    return "${widgetType.name}/${widgetSize.name}/${widgetStyle.getName()}?$query"
}
