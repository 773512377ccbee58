/*
 * Same forwarding shape as the click listener, but it picks data[0] for kind 0, data[2] for kind 1
 * and data[1] for any other kind. The item's data must hold that many entries, or indexing throws.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.View
import fonts.keyboard.fontboard.stylish.appwidgets.entities.WidgetShowItem

class WidgetItemSelectListener(
    private val owner: HomeWidgetAdapter,
    private val item: WidgetShowItem,
    private val kind: Int,
) : (View, Int) -> Unit {
    override fun invoke(view: View, idx: Int) {
        when (kind) {
            0 -> owner.clickListener?.invoke(item.data[0])
            1 -> owner.clickListener?.invoke(item.data[2])
            else -> owner.clickListener?.invoke(item.data[1])
        }
    }
}
