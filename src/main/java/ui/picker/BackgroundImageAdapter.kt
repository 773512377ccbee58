/*
 * Adapts a list of background items into a grid of image cells, each inflated from the same layout
 * and bound by BackgroundImageViewHolder. Every holder gets the same BackgroundAdapter, so one
 * click gate is shared by all cells.
 */
package ui.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.BackgroundItem
import fonts.keyboard.fontboard.stylish.R
import ui.viewholder.BackgroundImageViewHolder

class BackgroundImageAdapter(
	val context: Context,
	var items: List<BackgroundItem>,
	val listener: BackgroundAdapter.OnBackgroundClickListener?,
	val itemClickable: BackgroundAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val itemView = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_background_image, parent, false)
		// Passing false makes the holder's init zero every container margin.
		return BackgroundImageViewHolder(itemView, false, itemClickable)
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// A position without an item returns here without binding.
		val item = items.getOrNull(position) ?: return
		when (holder) {
			is BackgroundImageViewHolder -> {
				holder.bind(item, listener, position)
			}
		}
	}
	
	// One cell per item
	override fun getItemCount(): Int {
		return items.size
	}
}
