/*
 * Adds horizontal space only at the outer edges of a RecyclerView list: the first item gets a left
 * offset, the last a right offset, and middle items get none.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EdgeSpacingDecoration(
   val context: Context,
   val spacing: Int
) : RecyclerView.ItemDecoration() {
   override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      super.getItemOffsets(outRect, view, parent, state)
      val position: Int = parent.getChildAdapterPosition(view)
      val itemCount: Int = parent.adapter?.itemCount ?: 0
      // Views with no adapter position (-1) and empty adapters get no offset.
      if (position >= 0 && itemCount > 0) {
         var padding: Int = this.spacing
         if (itemCount == 1) {
            // A single item is centered horizontally
            val params: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            // The item's layout params must be MarginLayoutParams. For example, if O returns 1080,
            // the width is 600 and each margin is 20, the padding is (1080-600-20-20)/2 = 220 on
            // both sides, because the only item is both first and last.
            padding = (androidx.room.util.f_2.O(this.context) - params.width - params.marginStart - params.marginEnd) / 2
         }

         if (position == 0) {
            outRect.left = padding
         }

         if (position == itemCount - 1) {
            outRect.right = padding
         }
      }
   }
}
