/*
 * Base view holder of the widget lists: keeps its view binding and gives bind, the holder's
 * context and resource lookups.
 */
package app.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class WidgetTitleItem<B : ViewBinding, T>(@JvmField val binding: B) : RecyclerView.ViewHolder(binding.root) {

    val context2: Context get() = binding.root.context

    open fun bind(item: T) {}

    fun getStringFromRes(id: Int): String = context2.getString(id)

    fun getDimensionPixels(id: Int): Int = context2.resources.getDimensionPixelSize(id)

    fun View.setOnClickAction(onClick: (View) -> Unit) {
        setOnClickListener(object : BaseClickListener() {
            override fun onClicked(view: View) {
                onClick.invoke(view)
            }
        })
    }
}
