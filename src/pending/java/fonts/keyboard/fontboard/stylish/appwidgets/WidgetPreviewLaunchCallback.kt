package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.widget.dto.MyWidgetDto
import events.EventBus
import events.WidgetSwitchEvent
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class WidgetPreviewLaunchCallback(val activity: WidgetsUnlockedActivity) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val dto = p1 as MyWidgetDto
        p2 as Boolean
        val switchWidget = activity.switchWidgetId > 0
        kotlin.reflect.o_2.J(activity, "widget_use", "unlocked", if (switchWidget) "unlock2" else "unlock1")
        val widgetId = dto.type.name + dto.style.num
        val cell = HomeWidgetCell(resolveWidgetModel(dto.model.toInt(), WidgetSize.SMALL), dto.name!!)
        try {
            val intent = Intent(activity, WidgetPreviewTransActivity::class.java)
            intent.putExtra("widgetCell", cell)
            intent.putExtra("toSwitchWidget", switchWidget)
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
        if (switchWidget) {
            // Subscribe to the switch event on the shared bus, creating its flow on first use
            val flows = EventBus.instance.flows
            var flow = flows[WidgetSwitchEvent::class.java]
            if (flow == null) {
                flow = MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_OLDEST)
                flows[WidgetSwitchEvent::class.java] = flow
            }
            (flow as MutableSharedFlow<WidgetSwitchEvent>).asSharedFlow()
                .onEach(WidgetsUnlockedActivityInitViewsClosure8x1(activity, dto, widgetId))
                .launchIn(activity.lifecycleScope)
        }
    }
}
