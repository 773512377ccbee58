/*
 * Holds one desktop widget record as a data class that implements BaseEntity. Its alias properties
 * read or write the same backing fields under other names, so both names always agree.
 */
package widgets

import fonts.keyboard.fontboard.stylish.appwidgets.common.BaseEntity
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import java.util.Date

/**
 * 表示一个桌面小工具
 */
data class Appwidget(
    val id: Int,

    val myWidgetId: Long? = null,

    /**
     * Widget 的大小
     */
    var widgetSize: WidgetSize,

    val extraJsonData: String? = null,

    // 扩展字段
    val ext0: String? = null,
    val ext1: String? = null,
    val ext2: String? = null,
    val ext3: String? = null,
    val ext4: String? = null,

    val long0: Long? = null,
    val long1: Long? = null,
    val long2: Long? = null,
    val long3: Long? = null,
    val long4: Long? = null,

    override var deleted: Boolean = false,

    override var createTime: Date? = null,
    override var updateTime: Date? = null,
    override var deleteTime: Date? = null,
): BaseEntity {
    val appWidgetId: Int get() = id
    val rowId: Int get() = id
    val entityId: Long? get() = myWidgetId
    var size: WidgetSize get() = widgetSize; set(value) { widgetSize = value }
    var isDeleted: Boolean get() = deleted; @JvmName("setIsDeleted") set(value) { deleted = value }
    var deletedAt: Date? get() = deleteTime; set(value) { deleteTime = value }
    /**
     * outdated simply mirrors deleted, so it turns true as soon as isDeleted is set.
     */
    val outdated: Boolean get() = deleted

    /**
     * Returns a new instance with every other field copied unchanged and leaves the receiver as it
     * was.
     */
    fun copyWithWidgetId(myWidgetId: Long) = copy(myWidgetId = myWidgetId)
}
