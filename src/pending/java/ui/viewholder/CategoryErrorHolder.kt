/*
 * Declares a view holder with no item view; its protected constructor hands null to the base
 * class.
 */
package ui.viewholder

import ui.picker.BackgroundAdapter

class CategoryErrorHolder protected constructor() : BackgroundAdapter.BaseViewHolder(
	null
)
