/*
 * Wraps a category title view; container looks up background_category_title on its first access.
 */
package ui.viewholder

import app.model.BackgroundItem
import android.view.View
import fonts.keyboard.fontboard.stylish.R
import ui.picker.BackgroundAdapter

class CategoryTitleViewHolder(view: View) : BackgroundAdapter.BaseViewHolder(view) {
	val context = view.context
	val container by lazy { view.findViewById<View>(R.id.background_category_title) }

	/** Shows the group name the view model put in the header item. */
	fun setData(item: BackgroundItem) {
		(container as? android.widget.TextView)?.text = item.titleType
	}
}
