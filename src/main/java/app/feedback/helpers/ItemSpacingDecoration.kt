/*
 * Adds space around the items of a three-column grid: a horizontal gap whose side depends on
 * layout direction, and a top gap from the second row on.
 */
package app.feedback.helpers

import android.graphics.Rect
import android.view.View
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.R

/**
 * Spaces the items of a three-column grid by the dp_10 dimension.
 */
class ItemSpacingDecoration(val activity: FeedbackActivity) : RecyclerView.ItemDecoration() {
  val spacing: Int = activity.resources.getDimension(R.dimen.dp_10).toInt()

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val position = parent.getChildAdapterPosition(view)
    // In RTL every item gets a left gap. Otherwise only columns 1 and 2 (position % 3 > 0) get a
    // gap, on the left when localeRtl and forceLtr are both set and on the right otherwise.
    // Position 4 in LTR, for example, sits in column 1 and gets a right gap.
    if (activity.isRtl) {
      outRect.left = spacing
    } else if (position % 3 > 0) {
      if (activity.localeRtl && activity.forceLtr) {
        outRect.left = spacing
      } else {
        outRect.right = spacing
      }
    }
    // Positions 0 to 2 form the first row, so they get no top gap.
    if (position >= 3) {
      outRect.top = spacing
    }
  }
}
