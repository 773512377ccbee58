/*
 * Forwards a click to the owning CategoryPhotoViewHolder's listener with the given item, doing
 * nothing when that listener is null.
 */
package ui.viewholder

import android.view.View
import app.base.BaseClickListener
import app.model.BackgroundItem

class CategoryClickListener(
	val holder: CategoryPhotoViewHolder,
	val category: BackgroundItem,
	position: Int
) : BaseClickListener() {
	override fun onViewClick(v: View) {
		holder.listener?.onItemClick(category, v)
	}
}
