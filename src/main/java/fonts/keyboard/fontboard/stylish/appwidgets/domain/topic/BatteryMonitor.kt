/*
 * Reports battery state to a callback: one immediate reading, then one per system battery-changed
 * broadcast, until the returned handle unregisters the receiver.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain.topic

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

class BatteryMonitor(private val context: Context) {

    fun observe(callback: (BatteryInfo) -> Unit): Unsubscribable {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // The capacity property is already a percentage, so no level/scale division is needed. The
        // first callback always reports NOT_CHARGING because status isn't read here.
        val currentPercentage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        // Load initial value
        callback(BatteryInfo(currentPercentage, BatteryStatus.BATTERY_STATUS_NOT_CHARGING))
        // Register a receiver for later changes
        val receiver = BatteryReceiver(this, callback)
        // The battery-changed broadcast is sticky, so registering usually delivers the real
        // current state right away.
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Unregistering the same receiver twice throws IllegalArgumentException, so the handle
        // should be called once.
        return Unsubscribable { context.unregisterReceiver(receiver) }
    }
}
