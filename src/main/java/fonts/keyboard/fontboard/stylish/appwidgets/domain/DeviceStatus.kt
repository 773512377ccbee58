/*
 * Bundles a timestamp with battery and storage readings into one immutable value.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryInfo
import java.util.Date

data class DeviceStatus(
    val dateTime: Date,
    val batteryInfo: BatteryInfo,
    val storageInfo: StorageInfo
)
