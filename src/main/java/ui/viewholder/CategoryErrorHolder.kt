/*
 * Declares a view holder with no item view; its protected constructor hands null to the base
 * class.
 */
package ui.viewholder

import app.model.BackgroundItem
import ui.picker.BackgroundAdapter

class CategoryErrorHolder protected constructor() : BackgroundAdapter.BaseViewHolder(
	null
) {
	/** An error row shows no item data. */
	fun setData(item: BackgroundItem) {}
}
