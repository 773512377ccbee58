/*
 * Reports a tapped color swatch to FontAdapter's listener, unless that FontItem is already
 * selected.
 */
package ui.picker

import android.view.View
import ui.common.BaseClickListener
import ui.model.FontItem

class ColorClickListener(
    private val color: FontItem,
    private val owner: FontAdapter,
    position: Int
) : BaseClickListener() {
    override fun onViewClick(v: View) {
        if (!color.selected) {
            owner.listener?.onFontSelected(color)
        }
    }
}
