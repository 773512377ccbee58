/*
 * Shows BackgroundItem rows in a picker, building on CategoryAdapterBase, which adds the trailing
 * spacer row and passes every other row here. Each item's viewType chooses the row layout in
 * createItemView. bindItem then fills the row by switching on the holder's class, so the viewType
 * and the holder class must stay paired. Photo and image holders receive the listener and this
 * adapter itself, so those rows can report clicks and read adapter fields.
 */
package ui.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import ui.viewholder.BackgroundImageViewHolder
import ui.viewholder.CategoryErrorHolder
import ui.viewholder.CategoryPhotoViewHolder
import ui.viewholder.CategoryTitleViewHolder
import ui.viewholder.ChoiceTitleViewHolder
import ui.model.BackgroundItem

class BackgroundAdapter(
    context: Context?,
    items: List<BackgroundItem>,
    val listener: OnBackgroundClickListener?
) : CategoryAdapterBase<BackgroundItem>(context, items) {
    /**
     * Fixed at true and handed to every BackgroundImageViewHolder built below.
     */
    val useCorners: Boolean = true
    var enabled = true

    /**
     * Falls back to view type 0 when no item is found; 0 has no case in createItemView, so such
     * rows become image rows.
     */
    override fun getViewType(position: Int): Int {
        val item = if (CollectionUtils.isNotEmpty(items)) items[position] else null
        return item?.viewType ?: 0
    }

    /**
     * Only real item positions arrive here, because the base class handles the spacer row itself,
     * which keeps items[position] in range. Holders that match no branch, such as
     * ChoiceTitleViewHolder and PlaceholderViewHolder, are left as created.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when(holder) {
            is CategoryTitleViewHolder -> holder.setData(item)
            is CategoryErrorHolder -> holder.setData(item)
            is CategoryPhotoViewHolder -> holder.setData(item, position)
            is BackgroundImageViewHolder -> holder.bind(item, listener, position)
        }
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1, 3, 4, 5 and 20 have their own layouts. Any other value, including the 0
        // fallback from getViewType, builds the same image row as type 3.
        return when (viewType) {
            1 -> CategoryTitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_background_title,
                parent, false))
            3 -> BackgroundImageViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_background_image,
                    parent, false
                ), useCorners, this
            )
            // The type 4 header gets its text once, when it is created, from a string resource,
            // which is why bindItem skips this holder.
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_background_choice_title,
                    parent, false)
                val holder = ChoiceTitleViewHolder(view)
                // The lazy is read at once, so this acts as a plain findViewById on the newly
                // inflated view.
                lazy { view.findViewById<TextView>(R.id.tv_title) }.value.text =
                    view.context.getString(2132017226)
                holder
            }
            5 -> CategoryPhotoViewHolder(
                LayoutInflater.from(parent.context).inflate(
                R.layout.item_background_choice_photo_big,
                parent, false), listener, this)
            // Placeholder rows are inflated and never bound.
            20 -> PlaceholderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_custom_place_holder,
                    parent, false))
            else -> BackgroundImageViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_background_image,
                parent, false), useCorners, this)
        }
    }

    /**
     * The !! throws if a null view is passed in.
     */
    open class BaseViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    class PlaceholderViewHolder(itemView: View) : BaseViewHolder(itemView)

    interface OnBackgroundClickListener {
        fun onItemClick(item: BackgroundItem, view: View)
    }
}
