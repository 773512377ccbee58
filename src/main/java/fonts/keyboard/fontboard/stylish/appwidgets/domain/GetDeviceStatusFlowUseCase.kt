/*
 * Publishes a shared StateFlow of DeviceStatus built from the latest time-change value, the latest
 * battery reading and a fresh storage query. The battery callbackFlow is registered with
 * BatteryMonitor only while it is collected. combine pairs it with the time flow, and
 * buildDeviceStatus runs on each combined emission. Results are deduplicated and shared in
 * AppScope, starting from null.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import fonts.keyboard.fontboard.stylish.appwidgets.AppCoroutineScope
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryInfo
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryMonitor
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.Unsubscribable
import java.util.Date
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

object GetDeviceStatusFlowUseCase {
    /**
     * Lazy, so BatteryMonitor is constructed only when the flow is first collected.
     */
    private val batteryInfoSource = lazy { BatteryMonitor(AppKoinComponentHelper.getContext()) }

    private val getTimeChangedFlowUseCase = lazy { GetTimeChangedFlowUseCase }

    private val storageInfoUseCase = lazy { GetStorageInfoUseCase() }

    private val appScope = lazy { AppCoroutineScope }

    private val dispatcher by lazy {
        HandlerThread("handler-thread").let { thread ->
            thread.start()
            Handler(thread.looper).asCoroutineDispatcher()
        }
    }

    /**
     * WhileSubscribed(0) drops the battery observer the moment the last collector leaves and
     * registers a new one for the next collector.
     */
    val deviceStatusFlow: StateFlow<DeviceStatus?> = callbackFlow<BatteryInfo> {
        val unsubscribe: Unsubscribable = batteryInfoSource.value.observe { battery ->
            sendBatteryInfo(battery)
        }
        awaitClose {
            unregisterBatteryCallback(unsubscribe)
        }
    }.let { batteryFlow ->
        val timeChangedFlow = getTimeChangedFlowUseCase.value.timeChangedFlow
        // Emits only after both sources have produced a value. After that, any battery or time
        // update rebuilds the status, so storage is read again each time.
        timeChangedFlow.combine(batteryFlow) { date, battery ->
            buildDeviceStatus(date, battery)
        }.distinctUntilChanged()
    }.stateIn(appScope.value, started = SharingStarted.WhileSubscribed(0), initialValue = null)

    /**
     * Queries storage synchronously inside the combine transform, so each emission carries storage
     * figures current at that moment.
     */
    private fun buildDeviceStatus(
        date: Date,
        battery: BatteryInfo
    ): DeviceStatus {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val storageInfo = storageInfoUseCase.value.getStorageInfo()
            return DeviceStatus(date, battery, storageInfo)
        } else {
            val storageInfo = storageInfoUseCase.value.getStorageInfo()
            return DeviceStatus(date, battery, storageInfo)
        }
    }

    private fun ProducerScope<BatteryInfo>.sendBatteryInfo(battery: BatteryInfo) {
        // Non-suspending send usable from the observer callback. A reading is dropped if the
        // buffer is full.
        trySend(battery)
    }

    private fun unregisterBatteryCallback(unsubscribe: Unsubscribable) {
        unsubscribe.unsubscribe()
    }
}
