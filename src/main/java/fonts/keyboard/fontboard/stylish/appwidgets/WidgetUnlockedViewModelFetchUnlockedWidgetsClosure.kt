/*
 * Serves as the coroutine body that fetchUnlockedWidgets launches on Dispatchers.IO: it reads the
 * unlocked widget rows, maps each to a DTO, records an analytics event, then switches to the main
 * thread to emit one UiState on the view model's shared flow.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Context
import analytics.Analytics
import app.widget.mapping.WidgetMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Objects

internal class WidgetUnlockedViewModelFetchUnlockedWidgetsClosure(
    private val context: Context,
    private val viewModel: WidgetUnlockedViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val widgets = AppContainer.get().appWidgetRepository.getUnlockedWidgets()
        // Thread name and list text are computed but not used.
        Thread.currentThread().name
        Objects.toString(widgets)
        // The rows come newest first (create_time desc) from the query.
        val sortedDtos = widgets.map(WidgetMapper::toDto)
        Thread.currentThread().name
        Objects.toString(sortedDtos)
        // Recorded on every fetch, including one that finds no widgets.
        Analytics.record(
            context, 0, "new_unlocked_widget"
        )
        withContext(Dispatchers.Main) {
            // uiState has no replay, so a collector that subscribes after this emit misses the
            // result.
            if (sortedDtos.isEmpty()) {
                viewModel.uiState.emit(WidgetUnlockedViewModel.UiState.Empty)
            } else {
                viewModel.uiState.emit(WidgetUnlockedViewModel.UiState.Success(sortedDtos))
            }
        }
    }
}
