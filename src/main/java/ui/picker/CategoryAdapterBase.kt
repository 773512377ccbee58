/*
 * Provides an adapter frame in which subclasses supply the view type of each item, create holders
 * and bind them. This base class appends one spacer row after the items and manages it itself. The
 * spacer uses the reserved view type -1000. It is created as a bare full-width View, and each bind
 * sets its height from itemHeight.
 */
package ui.picker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils

abstract class CategoryAdapterBase<T>(val context: Context?, val items: List<T>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Spacer height in pixels; null leaves the spacer at zero height.
     */
    var itemHeight: Int? = null

    // One extra spacer row follows the items whenever the list is not empty.
    override fun getItemCount(): Int {
        val count = if (CollectionUtils.isNotEmpty(items)) items.size else 0
        // Example: three items give a count of 4, with the spacer at position 3.
        return if (count == 0) 0 else count + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the spacer, so subclasses' getViewType is never asked about
        // it.
        if (position == itemCount - 1) {
            return -1000
        }
        return getViewType(position)
    }

    abstract fun getViewType(position: Int): Int

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EmptyViewHolder) {
            val v = holder.itemView
            // The cast holds because the spacer is created with RecyclerView.LayoutParams, a
            // MarginLayoutParams subclass. Setting layoutParams again makes the new height take
            // effect.
            val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = itemHeight ?: 0
            v.layoutParams = layoutParams
        } else {
            bindItem(holder, position)
        }
    }

    abstract fun bindItem(holder: RecyclerView.ViewHolder, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == -1000) {
            // Built from the adapter's context rather than from parent, with height 0 until it is
            // bound.
            val v = View(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0)
            }
            EmptyViewHolder(v)
        } else {
            createItemView(parent, viewType)
        }
    }

    abstract fun createItemView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
