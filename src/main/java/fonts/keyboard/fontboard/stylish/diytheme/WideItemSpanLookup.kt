/*
 * Gives background adapter items with view types 1, 20, 4 and 5 a width of 4 spans and all other
 * items one span; when no adapter is set, every item gets one span.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import androidx.recyclerview.widget.GridLayoutManager

class WideItemSpanLookup(
    val activity: CustomActivity
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = activity.backgroundAdapter ?: return 1
        return when (adapter.getItemViewType(position)) {
            1,
            20 -> 4

            3 -> 1
            4,
            5 -> 4
            else -> 1
        }
    }
}
