/*
 * Declares the polymorphic extra data carried by widgets. Each variant has a fixed serial name,
 * and that name tags the variant when it is encoded as the sealed type.
 */
package app.widget.dto

import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("fonts.keyboard.fontboard.stylish.appwidgets.dto.WidgetExtraData")
sealed interface WidgetExtraData : ExtraData {
    /**
     * Because both fields have defaults, a payload that lacks either one still decodes, as 0
     * percent with unknown status.
     */
    @Serializable
    @SerialName("fonts.keyboard.fontboard.stylish.appwidgets.dto.WidgetExtraData.BatteryWidgetExtraData")
    data class BatteryWidgetExtraData(
        val batteryPercent: Int = 0,
        val batteryStatus: BatteryStatus = BatteryStatus.BATTERY_STATUS_UNKNOWN,
    ) : WidgetExtraData

    /**
     * Absent fields decode as 100, null and false.
     */
    @Serializable
    @SerialName("fonts.keyboard.fontboard.stylish.appwidgets.dto.WidgetExtraData.ClockWidgetExtraData")
    data class ClockWidgetExtraData(
        val transparency: Int = 100,
        val timezoneId: String? = null,
        val noCrop: Boolean = false,
    ) : WidgetExtraData
}
