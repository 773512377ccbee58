/*
 * Item decoration that puts a bottom gap under the last RecyclerView item and sets a zero bottom
 * offset on every other item.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.R

class LastItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        // The check position > 0 keeps a one-item list from getting the gap. With five items, only
        // position 4 matches.
        if (position > 0 && position == itemCount - 1) {
            outRect.bottom = view.context.resources.getDimensionPixelSize(R.dimen.dp_20)
        } else {
            outRect.bottom = 0
        }
    }
}
