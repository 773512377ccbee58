package fonts.keyboard.fontboard.stylish.diytheme

import kotlinx.coroutines.flow.FlowCollector
import picker.BackgroundSearchResult

class SearchResultCollector(
    private val activity: CustomActivity
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val result = value as BackgroundSearchResult
        val filter = result.query

        val background = activity.backgroundAdapter
        background?.enabled = true

        if (filter.isEmpty()) {
            return
        }

        if (background != null) {
            val itemToSelect = result.item

            CustomActivity.updateBackgroundSelection(
                itemToSelect?.id,
                result.selected,
                background.items
            )

            background.notifyItemRangeChanged(0, background.itemCount)
        }

        if (result.selected) {
            activity.applyBackgroundSelection(
                result.item?.position,
                true,
                result.animate
            )
        }
    }
}
