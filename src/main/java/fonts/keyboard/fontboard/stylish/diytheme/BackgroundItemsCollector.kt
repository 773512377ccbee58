/*
 * Turns each background-list state into the first category section of the activity's category
 * adapter. A loaded state supplies its list and every other state supplies an empty one, while
 * whether the state is the empty state is passed as the section's third argument. Only a loaded
 * state re-enables paging and the two tabs.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import fonts.keyboard.fontboard.stylish.R
import kotlinx.coroutines.flow.FlowCollector
import app.model.BackgroundItem
import app.model.BackgroundState
import picker.BackgroundListData
import picker.CategorySection

class BackgroundItemsCollector(
    private val activity: CustomActivity
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val state = value as BackgroundState<ArrayList<BackgroundItem>>

        val items = if (state is BackgroundState.LoadedBackgroundState) {
            state.value
        } else {
            mutableListOf()
        }

        val data = BackgroundListData(
            backgroundDataItems = items,
        )

        val section = CategorySection(
            activity.getString(R.string.name_background),
            false,
            state is BackgroundState.EmptyBackgroundState,
            data,
        )

        // Slot 0 must already exist, because assigning replaces it; notifyItemChanged(0) then
        // rebinds only that row.
        activity.categoryAdapter.items[0] = section
        activity.categoryAdapter.notifyItemChanged(0)

        // Loading and empty states leave paging and tab clicks as they were.
        if (state is BackgroundState.LoadedBackgroundState) {
            activity.viewPager.isUserInputEnabled = true

            activity.firstTab.value.run {
                this.isClickable = true
            }
            activity.secondTab.value.run {
                this.isClickable = true
            }
        }

    }

}
