/*
 * Sizes key adapter grid cells: view type 1 takes 5 spans, everything else takes one, and with no
 * adapter every item takes one.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import androidx.recyclerview.widget.GridLayoutManager

class BannerSpanLookup(
    val activity: CustomActivity
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = activity.keyAdapter
        return if (adapter?.getItemViewType(position) == 1) 5 else 1
    }
}
