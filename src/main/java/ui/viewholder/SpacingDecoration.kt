/*
 * Sets gaps between cells of a two-column grid from the spacing values of its owning
 * CategoryPhotoViewHolder.
 */
package ui.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Two-column grid: gaps go on the edges shared between neighbouring cells
class SpacingDecoration(val owner: CategoryPhotoViewHolder) : RecyclerView.ItemDecoration() {
	
	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		val position = parent.getChildLayoutPosition(view)
		// Even positions are left cells: position 2 gets right = horizontalSpacing and position 3
		// gets left, so they sit 2×horizontalSpacing apart.
		if (position % 2 == 0) {
			outRect.left = 0
			outRect.right = owner.horizontalSpacing
		} else {
			outRect.left = owner.horizontalSpacing
			outRect.right = 0
		}
		// Every row after the first sits verticalSpacing below the row above it (top only).
		if (position < 2) {
			outRect.top = 0
			outRect.bottom = 0
		} else {
			outRect.top = owner.verticalSpacing
			outRect.bottom = 0
		}
	}
}
