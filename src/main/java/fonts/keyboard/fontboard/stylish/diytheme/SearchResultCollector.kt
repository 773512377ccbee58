/*
 * Applies each BackgroundVO from the search results to the activity's background adapter. The
 * adapter is re-enabled first. For a non-empty path, the selection is then updated and every row
 * is redrawn, and when showSelect is set the activity also applies the selection at the item's
 * position.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import kotlinx.coroutines.flow.FlowCollector
import app.model.BackgroundVO

class SearchResultCollector(
    private val activity: CustomActivity
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val result = value as BackgroundVO
        val filter = result.path

        val background = activity.backgroundAdapter
        background?.enabled = true

        // An empty path stops here, after the adapter is enabled but before any selection change.
        if (filter.isEmpty()) {
            return
        }

        if (background != null) {
            val itemToSelect = result.imageCategory

            CustomActivity.updateBackgroundSelection(
                itemToSelect?.id,
                result.showSelect,
                background.items
            )

            // The whole range is refreshed because updateBackgroundSelection receives the full
            // item list and may change any row.
            background.notifyItemRangeChanged(0, background.itemCount)
        }

        if (result.showSelect) {
            activity.applyBackgroundSelection(
                result.imageCategory?.position,
                true,
                result.showKeyBoard
            )
        }
    }
}
