package fonts.keyboard.fontboard.stylish.diytheme

import fonts.keyboard.fontboard.stylish.R
import kotlinx.coroutines.flow.FlowCollector
import picker.BackgroundState
import picker.CategorySection
import picker.KeysListData

class KeysItemsCollector(
    private val activity: CustomActivity
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val state = value as BackgroundState
        val categories = activity.categoryAdapter.items

        val data = KeysListData(
            keysItem = if (state is BackgroundState.LoadedBackgroundState)
                state.items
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

        if (state is BackgroundState.LoadedBackgroundState && activity.viewPager.currentItem == 1) {
            activity.selectTab(null, true)
            activity.setKeysEnabled(true)
            activity.setFontsEnabled(false)
        }

    }
}
