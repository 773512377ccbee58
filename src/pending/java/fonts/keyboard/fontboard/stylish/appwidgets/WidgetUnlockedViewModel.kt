package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData.BatteryWidgetExtraData
import fonts.keyboard.fontboard.stylish.appwidgets.domain.GetBatteryStatusFlowUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn

class WidgetUnlockedViewModel : ViewModel() {

    val uiState = MutableSharedFlow<UiState>()

    var batteryInfo: BatteryWidgetExtraData = BatteryWidgetExtraData(
        0,
        BatteryStatus.BATTERY_STATUS_UNKNOWN
    )




    /* ============================================================
       INIT
       ============================================================ */
    init {
        GetBatteryStatusFlowUseCase.batteryStatusFlow.onEach {
            val battery = it.batteryTopic
            batteryInfo = BatteryWidgetExtraData(
                battery.remainBatteryPercent,
                battery.status
            )
        }.launchIn(viewModelScope)
    }




    sealed class UiState {

        data object Empty : UiState()
        data class Success(val myWidgets: List<MyWidgetDto>) : UiState()
    }
}
