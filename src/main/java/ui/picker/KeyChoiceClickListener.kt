/*
 * Handles taps on corner-less key rows: it passes the BgCategory to the OnKeySelectedListener only
 * when that key is not already selected.
 */
package ui.picker

import android.view.View
import ui.common.BaseClickListener
import ui.model.BgCategory

class KeyChoiceClickListener(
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
