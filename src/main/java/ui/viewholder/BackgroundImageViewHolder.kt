/*
 * Displays one background image cell: it loads the item's image file from local storage, shows a
 * check mark on the selected item once loading is over, and forwards clicks. The BackgroundAdapter
 * it receives is a click gate shared by the cells built with it; a click on an unselected item
 * closes the gate, and later clicks are ignored until isEnabled is set true again.
 */
package ui.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.base.BaseClickListener
import app.model.BackgroundItem
import app.util2.EntityDbHelper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import ui.picker.BackgroundAdapter

class BackgroundImageViewHolder(
	view: View,
	switchMargin: Boolean,
	val itemClickable: BackgroundAdapter
) : BackgroundAdapter.BaseViewHolder(view) {
	val context = view.context
	val imageView by lazy { view.findViewById<AppCompatImageView>(R.id.item_background_image) }
	val selectTag by lazy { view.findViewById<AppCompatImageView>(R.id.item_background_select_tag) }
	val loadingView by lazy { view.findViewById<View>(R.id.item_background_loading) }
	
	init {
		val container by lazy { view.findViewById<View>(R.id.item_background_container) }
		// False zeroes every container margin so the image fills its slot; true keeps the layout's
		// margins.
		if (!switchMargin) {
			container.layoutParams = (container.layoutParams as ViewGroup.MarginLayoutParams).let {
				it.apply {
					topMargin = 0
					bottomMargin = 0
					marginStart = 0
					marginEnd = 0
					leftMargin = 0
					rightMargin = 0
				}
			}
		}
	}
	
	fun bind(category: BackgroundItem, listener: BackgroundAdapter.OnBackgroundClickListener?, position: Int) {
		val context = context
		val loading = category.loading
		// A null or true loading hides the check mark, even for a selected item.
		if (loading != null && !loading) {
			selectTag.visibility = if (category.selected) View.VISIBLE else View.GONE
		} else {
			selectTag.visibility = View.GONE
		}
		imageView.setOnClickListener(object : BaseClickListener() {
			override fun onViewClick(view: View) {
				if (!itemClickable.enabled) {
					return
				}
				// Clicking the item that is already selected does nothing and leaves the gate
				// open.
				if (!category.selected) {
					itemClickable.enabled = false
					listener?.onItemClick(category, view)
				}
			}
		})
		try {
			// The file is imageName inside the directory getOrCreateDir gives for
			// background/<styleType>; exceptions thrown while building the request are printed,
			// not rethrown.
			EntityDbHelper.loadDrawable(
				context,
				FileUtils.getOrCreateDir(context, "background/" + category.styleType)
					.absolutePath + "/" + category.imageName
			)
				.placeholder(R.drawable.shape_background_default_bg)
				.listener(CategoryImageListener(category))
				.into(imageView)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
	
	/**
	 * Both callbacks clear the item's loading flag; the check mark changes only on a later bind.
	 */
	class CategoryImageListener(val item: BackgroundItem) :
		RequestListener<Drawable> {
		override fun onResourceReady(
			resource: Drawable,
			model: Any,
			target: Target<Drawable>?,
			dataSource: DataSource,
			isFirstResource: Boolean
		): Boolean {
			item.loading = false
			return false
		}
		
		override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
			item.loading = false
			return false
		}
	}
}
