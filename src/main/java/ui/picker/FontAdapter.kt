/*
 * Shows font color choices as title rows and color swatch rows, building on CategoryAdapterBase
 * for the trailing spacer. View type 1 builds a title row and every other type builds a color row.
 * bindItem fills whichever holder it receives. On each bind, every swatch gets a new
 * ColorClickListener, which calls this adapter's listener field with the tapped item.
 */
package ui.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import ui.model.FontItem

class FontAdapter(
    context: Context?,
    items: List<FontItem>,
    val listener: OnFontClickListener?
) : CategoryAdapterBase<FontItem>(context, items) {
    /**
     * Returns 0 when no item is found, which createItemView turns into a color row.
     */
    override fun getViewType(position: Int): Int {
        val item = if (CollectionUtils.isNotEmpty(items)) items[position] else null
        return item?.viewType ?: 0
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {

        val item = items[position]
        when (holder) {
            is TitleViewHolder -> {
                // titleType 1 and 2 choose string resources. Any other value empties the title,
                // and a null context gives null text.
                holder.title.value.text = when(item.titleType) {
                    1 -> context?.getString(2132017376)
                    2 -> context?.getString(2132017262)
                    else -> ""
                }
            }

            is ColorViewHolder -> {
                // INVISIBLE rather than GONE, so the hidden selection marker still takes up its
                // space and the swatch layout does not shift.
                if (item.selected) {
                    holder.selectedGroup.value.visibility = View.VISIBLE
                } else {
                    holder.selectedGroup.value.visibility = View.INVISIBLE
                }
                if (item.elevationType == 1) {
                    // context!! throws if the adapter was built with a null context and an item
                    // has elevationType 1.
                    holder.colorCard.value.cardElevation = context!!.resources.getDimension(R.dimen.dp_3)
                }else {
                    holder.colorCard.value.cardElevation = 0f
                }
                // colorRes is a color resource id, resolved through the holder view's context.
                holder.colorView.value.setBackgroundColor(ContextCompat.getColor(holder.selectedGroup.value.context, item.colorRes))
                // A new listener is attached on each bind, so a click always carries the item now
                // shown in this row.
                holder.colorView.value.setOnClickListener(ColorClickListener(item, this, position))
            }
        }

    }

    override fun createItemView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only type 1 is a title; anything else, including 0, inflates a color row.
        return if (viewType == 1) {
            TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_font_title,
                parent, false))
        } else {
            ColorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_font_color,
                parent, false))
        }
    }


    open class FontBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The title view is looked up on first access and reused on later binds.
     */
    class TitleViewHolder(itemView: View) : FontBaseViewHolder(itemView) {
        val title = lazy {
            itemView.findViewById<TextView>(
                R.id.groupTitle
            )
        }
    }

    /**
     * Each child view is looked up lazily on first use and cached for the life of the holder.
     */
    class ColorViewHolder(itemView: View) : FontBaseViewHolder(itemView) {
        val selectedGroup = lazy {
            itemView.findViewById<Group>(
            R.id.group_background
        )
        }
        val colorView = lazy {
            itemView.findViewById<View>(
                R.id.view_background
            )
        }
        val colorCard = lazy {
            itemView.findViewById<CardView>(
                R.id.cardColor
            )
        }
    }

    interface OnFontClickListener {
        fun onFontSelected(item: FontItem)
    }
}
