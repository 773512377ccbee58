/*
 * Wraps a category title view; container looks up background_category_title on its first access.
 */
package ui.viewholder

import android.view.View
import fonts.keyboard.fontboard.stylish.R
import ui.picker.BackgroundAdapter

class CategoryTitleViewHolder(view: View) : BackgroundAdapter.BaseViewHolder(view) {
	val context = view.context
	val container by lazy { view.findViewById<View>(R.id.background_category_title) }
}
