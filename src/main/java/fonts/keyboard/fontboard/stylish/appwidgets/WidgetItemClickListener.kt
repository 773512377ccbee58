/*
 * Click callback that forwards one entry of the item's data to the owning WidgetAdapter's
 * clickListener. It passes data[1] for kind 1 and data[0] for any other kind, and does nothing
 * when clickListener is null.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.View
import fonts.keyboard.fontboard.stylish.appwidgets.entities.WidgetShowItem

class WidgetItemClickListener(
    private val owner: HomeWidgetAdapter,
    private val item: WidgetShowItem,
    private val kind: Int,
) : (View, Int) -> Unit {
    override fun invoke(view: View, idx: Int) {
        when (kind) {
            0 -> owner.clickListener?.invoke(item.data[0])
            1 -> owner.clickListener?.invoke(item.data[1])
            else -> owner.clickListener?.invoke(item.data[0])
        }
    }
}
