/*
 * Starts loading a popular key. When the adapter's clickable gate is open and the key is
 * unselected, it closes the gate, marks the key as loading, shows the holder's overlay at once and
 * then notifies the listener.
 */
package ui.picker

import android.view.View
import ui.common.BaseClickListener
import ui.model.BgCategory

class LoadKeyClickListener (
    private val adapter: KeyAdapter,
    private val key: BgCategory,
    private val holder: KeyAdapter.PopularKeyViewHolder,
    private val listener: KeyAdapter.OnKeySelectedListener?,
    position: Int
) : BaseClickListener() {
    override fun onViewClick(v: View) {
        if (!adapter.clickable) {
            return
        }
        if (!key.selected) {
            adapter.clickable = false
            key.loading = true
            holder.loading.value.visibility = View.VISIBLE
            listener?.onKeySelected(key)
        }
    }
}
