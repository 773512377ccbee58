/*
 * Gives each theme grid item a span of 2 or 1 out of two columns, chosen by the adapter's view
 * type.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import androidx.recyclerview.widget.GridLayoutManager

class ThemeSpanSizeLookup(
    val fragment: ThemeFragment
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // Without an adapter the type defaults to 1, so the item fills the row.
        val viewType = fragment.adapter?.getItemViewType(position) ?: 1
        // These view types span the full two-column row
        return if (viewType == 1
            || viewType == 3
            || viewType == 4
        ) {
            2
        } else {
            1
        }
    }
}
