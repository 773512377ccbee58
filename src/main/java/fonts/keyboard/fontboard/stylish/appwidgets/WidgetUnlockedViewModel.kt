package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData.BatteryWidgetExtraData
import fonts.keyboard.fontboard.stylish.appwidgets.domain.GetBatteryStatusFlowUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryStatus
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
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
        GetBatteryStatusFlowUseCase.batteryDataFlow.filterNotNull().onEach {
            val battery = it.batteryInfo
            batteryInfo = BatteryWidgetExtraData(
                battery.remainBatteryPercent,
                battery.status
            )
        }.launchIn(viewModelScope)
    }




    /** The database the list is read from; UpdateAppWidgetUseCase writes the applied widget to it. */
    val store: WidgetRepo get() = AppRegistry.getWidgetRepo()

    /** The unlocked widgets, newest first; an empty list when none is stored. */
    val unlockedWidgets = uiState.map { (it as? UiState.Success)?.myWidgets ?: emptyList() }

    /** Reads the live my_widget rows off the main thread and emits them on uiState. */
    fun fetchUnlockedWidgets(context: Context) {
        viewModelScope.launch(Dispatchers.IO, block = WidgetUnlockedViewModelFetchUnlockedWidgetsClosure(context, this))
    }

    sealed class UiState {

        data object Empty : UiState()
        data class Success(val myWidgets: List<MyWidgetDto>) : UiState()
    }
}
