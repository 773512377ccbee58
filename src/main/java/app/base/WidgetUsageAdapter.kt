/*
 * Base adapter of the widget lists (home gallery, size carousel, unlocked list): holds the items,
 * hands each to its WidgetTitleItem holder's bind.
 */
package app.base

import androidx.recyclerview.widget.RecyclerView

abstract class WidgetUsageAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<T> = ArrayList()

    val dataList: List<T> get() = items

    open fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        (holder as? WidgetTitleItem<*, T>)?.bind(item)
    }
}
