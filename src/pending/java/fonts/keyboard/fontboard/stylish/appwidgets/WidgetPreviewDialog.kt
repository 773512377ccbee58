/*
 * Two suspend helpers for WidgetPreviewDialog do their data and rendering work on the caller's
 * dispatcher. They switch to Dispatchers.Main only for the final broadcast, event emission or
 * image update. One saves a widget through the add-or-update use case and notifies listeners. The
 * other renders a home widget cell into a bitmap for the preview image.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.events.WidgetStateHolder
import app.events.WidgetUsageEvent
import app.widget.mapping.WidgetMapper
import util.Analytics
import app.widget.entity.MyWidgetEntity
import fonts.keyboard.fontboard.stylish.appwidgets.domain.AddOrUpdateMyWidgetUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createBuilder
import fonts.keyboard.fontboard.stylish.databinding.DialogWidgetPreviewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

private suspend fun WidgetPreviewDialog.installWidgetSuccessBody(
    myWidget: MyWidgetEntity,
    it: Context,
) {
    // Checked before the use case runs, so the result reflects whether a cell of this type and
    // name existed before this install.
    val isWidgetAlreadyAdded =
        AppRegistry.widgetRepo.homeWidgetCellDao.findOneByTypeAndName(
            myWidget.type,
            myWidget.name
        ) != null
    val addOrUpdateMyWidgetUseCase = AddOrUpdateMyWidgetUseCase(AppRegistry.widgetRepo)
    addOrUpdateMyWidgetUseCase(myWidget)

    // Only a widget with no earlier cell raises the stored count, which is read with a default of
    // 0 and written back plus one.
    if (!isWidgetAlreadyAdded) Analytics.trackString(
        context,
        Analytics.readInt(context, 0, "new_unlocked_widget") + 1,
        "new_unlocked_widget"
    )
    withContext(Dispatchers.Main) {
        LocalBroadcastManager.getInstance(it)
            .sendBroadcast(Intent("fonts.keyboard.fontboard.stylish.appwidgets.action.UPDATE_WIDGETS"))
        // One shared flow per event class, created on first use
        val eventFlows = WidgetStateHolder.instance.flows
        var eventFlow = eventFlows[WidgetUsageEvent::class.java]
        if (eventFlow == null) {
            // With replay 0, later collectors miss past events. With one extra buffer slot and
            // DROP_OLDEST, emit never suspends and a newer event replaces an unconsumed one.
            eventFlow = MutableSharedFlow<WidgetUsageEvent>(0, 1, BufferOverflow.DROP_OLDEST)
            eventFlows[WidgetUsageEvent::class.java] = eventFlow
        }
        (eventFlow as MutableSharedFlow<WidgetUsageEvent>).emit(WidgetUsageEvent(0))
    }
}

private suspend fun WidgetPreviewDialog.updatePageUIBody(
    widgetCell: HomeWidgetCell,
    it: Context,
    binding: DialogWidgetPreviewBinding,
) {
    val widgetModel = HomeWidgetCell.toWidgetModel(widgetCell)
    val dto = WidgetMapper.toDto(widgetModel)
    val builder = dto.createBuilder(it)
    val bitmap = builder.render(dto)
    withContext(Dispatchers.Main) {
        binding.ivReadyWidget.setImageBitmap(bitmap)
    }
}
