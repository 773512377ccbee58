/*
 * Widget ids are packed decimals: the last digit holds the size, and id / 100000 selects the type.
 * Any type value other than Battery maps to Time.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType

fun Int.computeIdForSize(widgetSize: WidgetSize): Int {
    // For example, 123457 with a size of 2 becomes 123450 + 2 = 123452.
    val base = (this / 10) * 10
    return base + widgetSize.size
}

fun Int.widgetTypeOf(): WidgetType {
    return when (this / 100000) {
        WidgetType.Battery.type -> WidgetType.Battery
        else -> WidgetType.Time
    }
}
