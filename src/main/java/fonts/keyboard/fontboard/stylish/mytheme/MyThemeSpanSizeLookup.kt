/*
 * Makes items of view type 2 span both columns of the two-column grid; every other item, including
 * any asked for while no adapter is set, takes one column.
 */
package fonts.keyboard.fontboard.stylish.mytheme

import androidx.recyclerview.widget.GridLayoutManager

class MyThemeSpanSizeLookup(private val activity: MyThemeActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (activity.adapter?.getItemViewType(position)) {
            2 -> 2
            else -> 1
        }
    }
}
