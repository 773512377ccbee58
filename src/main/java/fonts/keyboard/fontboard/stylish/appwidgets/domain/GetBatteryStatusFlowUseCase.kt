/*
 * Publishes one shared StateFlow that pairs the latest time-change value with the latest battery
 * reading. A callbackFlow registers an observer on BatteryMonitor while it is collected and
 * unregisters when collection ends. Its output is combined with the time flow, deduplicated and
 * shared in AppScope.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import fonts.keyboard.fontboard.stylish.appwidgets.AppCoroutineScope
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryInfo
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryMonitor
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.Unsubscribable
import java.text.SimpleDateFormat
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

object GetBatteryStatusFlowUseCase {
    /**
     * BatteryMonitor is built only on first collection, because its value is read inside the
     * callbackFlow block and not during object initialisation.
     */
    private val batterySource: Lazy<BatteryMonitor> = lazy {
        BatteryMonitor(AppKoinComponentHelper.getContext())
    }

    private val getTimeChangedFlowUseCase: Lazy<GetTimeChangedFlowUseCase> = lazy {
        GetTimeChangedFlowUseCase
    }

    private val appScope: Lazy<AppCoroutineScope> = lazy {
        AppCoroutineScope
    }

    /**
     * WhileSubscribed(0) starts the upstream at the first collector and stops it as soon as the
     * last one leaves. The value stays null until combine first emits.
     */
    val batteryDataFlow: StateFlow<BatteryFlowEvent?> = callbackFlow<BatteryInfo> {
        val unsubscribe: Unsubscribable = batterySource.value.observe { battery ->
            sendBatteryInfo(battery)
        }
        // Suspends the producer until the collector cancels, then removes the observer.
        awaitClose {
            unregisterBatteryCallback(unsubscribe)
        }
    }.let { batteryFlow ->
        val timeChangedFlow = getTimeChangedFlowUseCase.value.timeChangedFlow
        // combine waits until both flows have emitted once. After that, every new value from
        // either flow is paired with the latest value of the other.
        timeChangedFlow.combine(batteryFlow) { date, battery ->
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            formatter.format(date)
            battery.toString()
            BatteryFlowEvent(date, battery)
        }.distinctUntilChanged()
    }.stateIn(appScope.value, started = SharingStarted.WhileSubscribed(0), initialValue = null)

    private fun ProducerScope<BatteryInfo>.sendBatteryInfo(battery: BatteryInfo) {
        battery.toString()
        // trySend does not suspend, so it can be called from the plain observer callback. If the
        // channel buffer is full, the reading is dropped.
        trySend(battery)
    }

    private fun unregisterBatteryCallback(unsubscribe: Unsubscribable) {
        unsubscribe.unsubscribe()
    }
}
