/*
 * Pairs a BatteryInfo reading with the Date it belongs to.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryInfo
import java.util.Date

data class BatteryData(
    val dateTime: Date,
    val batteryInfo: BatteryInfo
) {
    val date: Date get() = dateTime
}
