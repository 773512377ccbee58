/*
 * Turns each battery-changed broadcast into a BatteryInfo. It computes a rounded percentage from
 * the level and scale extras and maps the platform status code onto BatteryStatus, then hands the
 * result to the callback. Delivery runs on the main thread when the receiver is registered without
 * a handler, as BatteryMonitor does.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain.topic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import kotlin.math.roundToInt

class BatteryReceiver(
    private val monitor: BatteryMonitor,
    private val callback: (BatteryInfo) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        // Each extra defaults to -1 when it is missing.
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Float division avoids integer truncation: level 45 and scale 60 give 4500 / 60.0 = 75.0,
        // which rounds to 75. A missing scale (-1) makes the result negative. A scale of 0 gives
        // infinity, or NaN when level is also 0, and roundToInt throws on NaN.
        val batteryPercentage = (level * 100 / scale.toFloat()).roundToInt()

        // Any code outside the four known ones, including the -1 default, maps to UNKNOWN.
        val batteryStatus = when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING -> BatteryStatus.BATTERY_STATUS_CHARGING
            BatteryManager.BATTERY_STATUS_DISCHARGING -> BatteryStatus.BATTERY_STATUS_DISCHARGING
            BatteryManager.BATTERY_STATUS_FULL -> BatteryStatus.BATTERY_STATUS_FULL
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> BatteryStatus.BATTERY_STATUS_NOT_CHARGING
            else -> BatteryStatus.BATTERY_STATUS_UNKNOWN
        }

        // The plug source is read while charging but not used further
        if (batteryStatus == BatteryStatus.BATTERY_STATUS_CHARGING) {
            intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        }

        val batteryInfo = BatteryInfo(
            remainBatteryPercent = batteryPercentage,
            status = batteryStatus
        )
        callback(batteryInfo)
    }

}
