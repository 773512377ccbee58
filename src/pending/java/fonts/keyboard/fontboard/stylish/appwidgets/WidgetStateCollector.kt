/*
 * Applies each UI state from the view model flow to the activity's views. Empty shows the empty
 * view, hides the list and clears the loading flags; Loaded hides the empty view, binds the
 * widgets into the adapter, attaches it to the recycler view and restores the saved scroll. Any
 * other state changes nothing.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetUnlockedViewModel.UiState
import java.util.Objects
import kotlinx.coroutines.flow.FlowCollector

class WidgetStateCollector(val activity: WidgetsUnlockedActivity) :
    FlowCollector<UiState> {

    override suspend fun emit(value: UiState) {
        if (value is UiState.Empty) {
            kotlin.reflect.o_2.M(activity, "widget_use", "unlocked empty")
            activity.binding.emptyView.visibility = View.VISIBLE
            activity.binding.recyclerView.visibility = View.GONE
            activity.loading = false
            activity.updateLoading(false)
            activity.binding.loadingView.visibility = View.GONE
        } else if (value is UiState.Loaded) {
            kotlin.reflect.o_2.M(activity, "widget_use", "unlocked")
            activity.binding.emptyView.visibility = View.GONE
            activity.binding.recyclerView.visibility = View.VISIBLE
            activity.widgetAdapter?.source =
                WidgetsUnlockedActivity.source
            Thread.currentThread().name
            Objects.toString(value.widgets)
            // With a null widgetAdapter the bind is skipped and the recycler view's adapter is set
            // to null.
            activity.widgetAdapter?.bind(value.widgets)
            // The cast requires a LinearLayoutManager; any other layout manager throws a
            // ClassCastException.
            activity.binding.recyclerView.adapter = activity.widgetAdapter
            (activity.binding.recyclerView.layoutManager as LinearLayoutManager)
                .apply {
                    // Position 0 with offset 0 means nothing to restore; position 5 with offset 0
                    // still scrolls to item 5.
                    if (activity.scrollPosition != 0 || activity.scrollOffset != 0) {
                        scrollToPositionWithOffset(
                            activity.scrollPosition,
                            activity.scrollOffset
                        )
                    }
                }
        }
    }
}
