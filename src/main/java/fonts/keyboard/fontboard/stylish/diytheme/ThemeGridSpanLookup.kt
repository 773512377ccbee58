/*
 * Sizes font adapter grid cells: view type 1 takes 8 spans, everything else takes one, and with no
 * adapter every item takes one.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import androidx.recyclerview.widget.GridLayoutManager

class ThemeGridSpanLookup(
    val activity: CustomActivity
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = activity.fontAdapter
        return if (adapter?.getItemViewType(position) == 1) 8 else 1
    }
}
