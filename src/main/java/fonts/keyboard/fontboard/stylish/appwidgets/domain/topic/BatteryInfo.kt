/*
 * Serializable snapshot of battery charge percent and charging status.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain.topic

import kotlinx.serialization.Serializable

@Serializable
data class BatteryInfo(
    val remainBatteryPercent: Int,
    val status: BatteryStatus
)
