/*
 * The `my_widget` row: one widget design the user unlocked (type, style, size and its extra data).
 * Column order follows the my_widget table that ThemeConfigs creates; the DAOs build it
 * positionally in that order.
 */
package app.widget.entity

import fonts.keyboard.fontboard.stylish.appwidgets.common.BaseEntity
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import java.util.Date

data class MyWidgetEntity(
    var id: Long = 0L,
    var model: Long = 0L,
    var name: String? = null,
    var type: WidgetType = WidgetType.Time,
    var style: String = "",
    var size: WidgetSize = WidgetSize.SMALL,
    var interactTime: Date? = null,
    var extraData: String? = null,
    var extraJsonData: String? = null,
    var unitForWeatherOrDistance: String? = null,
    // _ext1
    var distanceFriendId: String? = null,
    var ext2: String? = null,
    var ext3: String? = null,
    var ext4: String? = null,
    var ext5: String? = null,
    var ext6: String? = null,
    // _long1
    var themeWidgetId: Long? = null,
    var long2: Long? = null,
    var long3: Long? = null,
    var long4: Long? = null,
    var long5: Long? = null,
    override var deleted: Boolean = false,
    override var createTime: Date? = null,
    override var updateTime: Date? = null,
    override var deleteTime: Date? = null,
) : BaseEntity {
    val widgetName: String? get() = name
    val widgetType: WidgetType get() = type
    val widgetStyle: String get() = style
    val widgetSize: WidgetSize get() = size
    val unit: String? get() = unitForWeatherOrDistance
    val ext1: String? get() = distanceFriendId
    val long1: Long? get() = themeWidgetId
    val isDeleted: Boolean get() = deleted
    val code: Long get() = model
    val createdAt: Date? get() = createTime
}
