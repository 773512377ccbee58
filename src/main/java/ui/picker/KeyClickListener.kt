/*
 * Handles taps on selectable corner key rows: a tap on an unselected BgCategory goes to the
 * listener, and taps on the selected one are ignored.
 */
package ui.picker

import android.view.View
import ui.common.BaseClickListener
import ui.model.BgCategory

class KeyClickListener(
    private val key: BgCategory,
    private val listener: KeyAdapter.OnKeySelectedListener?,
    position: Int
) : BaseClickListener() {
    override fun onViewClick(v: View) {
        if (!key.selected) {
            listener?.onKeySelected(key)
        }
    }
}
