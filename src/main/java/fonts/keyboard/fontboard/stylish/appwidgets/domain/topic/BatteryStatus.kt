/*
 * Platform-independent battery states carried in BatteryInfo. UNKNOWN covers any status code the
 * receiver does not recognise.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain.topic

import kotlinx.serialization.Serializable

@Serializable
enum class BatteryStatus {
    BATTERY_STATUS_UNKNOWN,
    BATTERY_STATUS_CHARGING,
    BATTERY_STATUS_DISCHARGING,
    BATTERY_STATUS_NOT_CHARGING,
    BATTERY_STATUS_FULL
}
