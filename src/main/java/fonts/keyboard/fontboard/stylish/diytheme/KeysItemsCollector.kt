/*
 * Does for the keys list what the background collector does for backgrounds: each state becomes
 * the category section at index 1, holding the loaded categories or an empty list. When the state
 * is loaded and the pager is on page 1, the tab selection is refreshed, keys are enabled and fonts
 * are disabled.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import fonts.keyboard.fontboard.stylish.R
import kotlinx.coroutines.flow.FlowCollector
import app.model.BackgroundState
import app.model.BgCategory
import picker.CategorySection
import picker.KeysListData

class KeysItemsCollector(
    private val activity: CustomActivity
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val state = value as BackgroundState<ArrayList<BgCategory>>
        val categories = activity.categoryAdapter.items

        val data = KeysListData(
            keysItem = if (state is BackgroundState.LoadedBackgroundState)
                state.value
            else
                mutableListOf()
        )

        categories[1] = CategorySection(
            activity.getString(R.string.name_keys),
            false,
            state is BackgroundState.EmptyBackgroundState,
            data
        )

        activity.categoryAdapter.notifyItemChanged(1)

        // A loaded result while another page is on screen only updates the section.
        if (state is BackgroundState.LoadedBackgroundState && activity.viewPager.currentItem == 1) {
            activity.selectTab(null, true)
            activity.setKeysEnabled(true)
            activity.setFontsEnabled(false)
        }

    }
}
