package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Click action of a view inside a list row: hands [view] and the row's current adapter position
 * (read at click time, so it follows moves and removals) to [handler].
 */
class ItemClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val handler: (View, Int) -> Any?,
    private val view: View,
) : (View) -> Unit {
    override fun invoke(clicked: View) {
        handler(view, holder.bindingAdapterPosition)
    }
}
