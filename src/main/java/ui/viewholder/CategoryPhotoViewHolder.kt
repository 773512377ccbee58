/*
 * Holds a category cell whose nested two-column grid shows images through its own
 * BackgroundImageAdapter. That adapter starts with an empty list, so the grid has no cells until
 * items is replaced.
 */
package ui.viewholder

import app.model.BackgroundItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.view.CustomRecyclerView
import ui.picker.BackgroundAdapter
import ui.picker.BackgroundImageAdapter

class CategoryPhotoViewHolder(
	view: View,
	val listener: BackgroundAdapter.OnBackgroundClickListener?,
	itemClickable: BackgroundAdapter
) : BackgroundAdapter.BaseViewHolder(view) {
	val context = view.context
	val titleView by lazy { view.findViewById<View>(R.id.background_category_title) }
	/**
	 * The dp_3 and dp_4 dimensions are read once in pixels and truncated by toInt;
	 * SpacingDecoration reads both fields.
	 */
	val horizontalSpacing: Int = context.resources.getDimension(R.dimen.dp_3).toInt()
	val verticalSpacing: Int = context.resources.getDimension(R.dimen.dp_4).toInt()
	val adapter = BackgroundImageAdapter(context, emptyList(), listener, itemClickable)
	
	init {
		// The lazy delegate is read right below, so the lookup happens during construction.
		val recycler by lazy { view.findViewById<CustomRecyclerView>(R.id.item_category_recycler) }
		val decoration = SpacingDecoration(this)
		val manager = GridLayoutManager(recycler.context, 2)
		recycler.layoutManager = manager
		recycler.addItemDecoration(decoration)
		// With no item animator, changes to the nested grid appear at once.
		recycler.itemAnimator = null
		recycler.adapter = adapter
	}

	/** Fills the nested grid with the item's sub-categories (the "choose" group's images). */
	fun setData(item: BackgroundItem, position: Int) {
		adapter.items = item.subCategories ?: emptyList()
		adapter.notifyDataSetChanged()
	}
}
