/*
 * Opens the preview screen for a chosen widget. When the activity holds a positive appWidgetId, it
 * also subscribes to install events so the choice reaches that home-screen widget. The first
 * argument must be a MyWidgetDto and the second a Boolean, or the casts throw ClassCastException.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.widget.dto.MyWidgetDto
import app.events.WidgetStateHolder
import app.events.WidgetUsageEvent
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
        // A positive appWidgetId picks the switch path, which decides both the intent extra and
        // the subscription below.
        val switchWidget = activity.appWidgetId > 0
        kotlin.reflect.o_2.J(activity, "widget_use", "unlocked", if (switchWidget) "unlock2" else "unlock1")
        // The key joins the type name and the style number, so a type named X with style 2 gives
        // "X2".
        val widgetId = dto.type.name + dto.style.num
        // dto.name must be non-null or the !! throws, and the model is turned into the id computed
        // for the small size.
        val cell = HomeWidgetCell(dto.model.toInt().computeIdForSize(WidgetSize.SMALL), dto.name!!)
        // Any failure to start the activity is swallowed, and the subscription below still runs.
        try {
            val intent = Intent(activity, WidgetPreviewTransActivity::class.java)
            intent.putExtra("widgetCell", cell)
            intent.putExtra("toSwitchWidget", switchWidget)
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
        if (switchWidget) {
            // Subscribe to the install event on the shared bus, creating its flow on first use; once the
            // preview has unlocked the widget again, it is applied to the bound home-screen widget.
            val flows = WidgetStateHolder.cache
            var flow = flows[WidgetUsageEvent::class.java]
            if (flow == null) {
                // The flow has no replay and a one-slot buffer that drops the oldest event, so
                // emitters never suspend, and a collector that subscribes later misses earlier
                // events.
                flow = MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_OLDEST)
                flows[WidgetUsageEvent::class.java] = flow
            }
            (flow as MutableSharedFlow<WidgetUsageEvent>).asSharedFlow()
                .onEach(WidgetsUnlockedActivityInitViewsClosure8x1(activity, dto, widgetId))
                .launchIn(activity.lifecycleScope)
        }
    }
}
