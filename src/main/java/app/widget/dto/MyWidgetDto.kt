/*
 * A my_widget row as the code uses it: the style resolved to its enum and the extra data decoded
 * (WidgetMapper converts between this and MyWidgetEntity).
 */
package app.widget.dto

import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import java.util.Date

data class MyWidgetDto(
    val id: Long = 0L,
    val model: Long = 0L,
    val name: String? = null,
    val type: WidgetType,
    val style: WidgetStyle,
    val size: WidgetSize,
    val extraData: WidgetExtraData? = null,
    val createTime: Date? = null,
    val updateTime: Date? = null,
    val deleted: Boolean = false,
    val interactTime: Date? = null,
    val themeWidgetId: Long? = null,
    val unitForWeatherOrDistance: String? = null,
    val distanceFriendId: String? = null,
)
