/*
 * Binds a mixed list of widget preview rows and section titles. Each item's type string picks a
 * view type, and onCreateViewHolder inflates the matching layout. Each holder's bind then checks
 * that the item carries the expected number of cells before showing them. Image rows share
 * setImage, which shows a cached preview or starts a background load. Taps are forwarded to
 * clickListener, which may be null, in which case they do nothing.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.WidgetTitleItem
import app.base.WidgetUsageAdapter
import app.listener.ColorResolver
import com.google.android.material.imageview.ShapeableImageView
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.entities.WidgetShowItem
import fonts.keyboard.fontboard.stylish.common.utils.BitmapCache
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetEmptyBinding
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetLBinding
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetMBinding
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetSmmBinding
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetSsBinding
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetTitleCagegoryBinding
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetTitlePopularBinding
import kotlinx.coroutines.launch

class HomeWidgetAdapter : WidgetUsageAdapter<WidgetShowItem>() {

    var clickListener: ((HomeWidgetCell) -> Unit)? = null

    /**
     * Title rows use negative types so they never clash with the positive widget-row types. Any
     * unknown type string, such as a category name, becomes a category title. A null item defers
     * to the base adapter.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item != null) {
            when (item.type) {
                "SS" -> 2
                "M" -> 1
                "L" -> 3
                "SMM" -> 4
                "MostPopular" -> -100 // 标题模块
                else -> -101 // 单一种类 标题模块
            }
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type not listed, including one the base adapter returns for a null item, gets
        // the empty layout bound by a plain WidgetTitleItem.
        return when (viewType) {
            -101 -> {
                val binding = ItemWidgetTitleCagegoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TitleCategoryViewHolder(binding)
            }
            -100 -> {
                val binding = ItemWidgetTitlePopularBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TitlePopularViewHolder(binding)
            }
            4 -> {
                val binding = ItemWidgetSmmBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SmallMediumWidgetViewHolder(binding)
            }
            3 -> {
                val binding = ItemWidgetLBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LargeWidgetViewHolder(binding)
            }
            2 -> {
                val binding = ItemWidgetSsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SmallWidgetViewHolder(binding)
            }
            1 -> {
                val binding = ItemWidgetMBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MediumWidgetViewHolder(binding)
            }
            else -> {
                val binding = ItemWidgetEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                WidgetTitleItem<ItemWidgetEmptyBinding, WidgetShowItem>(binding)
            }
        }
    }

    /**
     * Shared base for rows that show widget preview images.
     */
    open inner class BaseWidgetViewHolder<B : ViewBinding>(binding: B) : WidgetTitleItem<B, WidgetShowItem>(binding) {

        fun setImage(view: ShapeableImageView, widgetCell: HomeWidgetCell) {
            val model = widgetCell.model
            // The tag is set and the old image cleared before the cache lookup, so a recycled view
            // never shows the previous row's picture while the new one loads.
            view.tag = model.toString()
            view.setImageResource(0)
            view.setBackgroundResource(R.drawable.layer_widget_placeholder)
            // Example: a model whose string form is 12 is looked up under the key homeWidget_12.
            val cacheKey = "homeWidget_$model"
            val widgetPreviewBitmap = BitmapCache.getBitmapFromCache(cacheKey)
            if (widgetPreviewBitmap != null) {
                view.setImageBitmap(widgetPreviewBitmap)
                view.setBackgroundResource(0)
            } else {
                // On a cache miss, the load runs in AppCoroutineScope rather than a scope tied to
                // the holder. The placeholder background set above stays in place while it runs.
                AppCoroutineScope.launch(block = HomeWidgetAdapterBaseWidgetViewHolderSetImageClosure2(widgetCell, this@BaseWidgetViewHolder, view))
            }
        }
    }

    inner class LargeWidgetViewHolder(binding: ItemWidgetLBinding) : BaseWidgetViewHolder<ItemWidgetLBinding>(binding) {
        override fun bind(item: WidgetShowItem) {
            val widgetList = item.data
            // Only a row with exactly one cell is shown. Otherwise bind returns early, without
            // resetting the view or its click action.
            if (widgetList.size != 1) return
            val widgetCell = widgetList[0]
            binding.ivWidgetL.run {
                setImage(this, widgetCell)
                setOnClickAction {
                    clickListener?.invoke(widgetCell)
                }
            }
        }
    }

    inner class MediumWidgetViewHolder(binding: ItemWidgetMBinding) : BaseWidgetViewHolder<ItemWidgetMBinding>(binding) {
        override fun bind(item: WidgetShowItem) {
            val widgetList = item.data
            // Precondition: data must hold at least one cell, because index 0 is read before the
            // size check. A row with more than one cell is not shown.
            val widgetMl = widgetList[0]
            if (widgetList.size != 1) return
            binding.ivWidgetM.run {
                setImage(this, widgetMl)
                setOnClickAction {
                    clickListener?.invoke(widgetMl)
                }
            }
        }
    }

    inner class SmallMediumWidgetViewHolder(binding: ItemWidgetSmmBinding) : BaseWidgetViewHolder<ItemWidgetSmmBinding>(binding) {
        override fun bind(item: WidgetShowItem) {
            val data = item.data
            // Expects exactly three cells, bound to the three image views in list order. Any other
            // count leaves the views as they were.
            if (data.size != 3) return
            binding.let { b ->
                setImage(b.ivWidgetSL, data[0])
                setImage(b.ivWidgetMRt, data[1])
                setImage(b.ivWidgetMRb, data[2])
                // Each image hands its own cell to clickListener.
                b.ivWidgetSL.setOnClickAction {
                    clickListener?.invoke(data[0])
                }
                b.ivWidgetMRt.setOnClickAction {
                    clickListener?.invoke(data[1])
                }
                b.ivWidgetMRb.setOnClickAction {
                    clickListener?.invoke(data[2])
                }
            }
        }
    }

    inner class TitlePopularViewHolder(binding: ItemWidgetTitlePopularBinding): WidgetTitleItem<ItemWidgetTitlePopularBinding, WidgetShowItem>(binding) {
        override fun bind(item: WidgetShowItem) {
            binding.titleText.text = getStringFromRes(2132017525)
            // The text is set first and the gradient task is posted to run later on the UI thread,
            // after the new text is in place.
            binding.titleText.post(WidgetTitleGradientTask(this))
        }
    }

    inner class SmallWidgetViewHolder(binding: ItemWidgetSsBinding) : BaseWidgetViewHolder<ItemWidgetSsBinding>(binding) {
        override fun bind(item: WidgetShowItem) {
            val data = item.data
            // Expects exactly two cells, bound left then right; each tap hands its own cell on.
            if (data.size != 2) return
            binding.let { b ->
                setImage(b.ivWidgetSLeft, data[0])
                setImage(b.ivWidgetSRight, data[1])
                b.ivWidgetSLeft.setOnClickAction {
                    clickListener?.invoke(data[0])
                }
                b.ivWidgetSRight.setOnClickAction {
                    clickListener?.invoke(data[1])
                }
            }
        }
    }

    inner class TitleCategoryViewHolder(binding:ItemWidgetTitleCagegoryBinding) : BaseWidgetViewHolder<ItemWidgetTitleCagegoryBinding>(binding) {
        override fun bind(item: WidgetShowItem) {
            // Time and Battery get a localized title and an icon on the left. setCompoundDrawables
            // uses the drawable's own bounds, so they must be set first or the icon draws at zero
            // size. Any other type shows its raw type string as the title.
            when (item.type) {
                "Time" -> {
                    binding.titleText.text = getStringFromRes(2132017947)
                    val tb = ColorResolver.getDrawable(binding.root.context, R.drawable.ic_title_time)
                    // getDimension returns pixels as a float, and toInt truncates. For example,
                    // 18dp at density 2.75 is 49.5 px and becomes 49.
                    val tsize = binding.root.context.resources.getDimension(R.dimen.dp_18).toInt()
                    tb?.setBounds(0, 0, tsize, tsize)
                    binding.titleText.setCompoundDrawables(tb, null, null, null)
                }
                "Battery" -> {
                    binding.titleText.text = getStringFromRes(2132017229)
                    val tb = ColorResolver.getDrawable(binding.root.context, R.drawable.ic_title_battery)
                    val tsize = binding.root.context.resources.getDimension(R.dimen.dp_18).toInt()
                    tb?.setBounds(0, 0, tsize, tsize)
                    binding.titleText.setCompoundDrawables(tb, null, null, null)
                }
                else -> {
                    binding.titleText.text = item.type
                    binding.titleText.setCompoundDrawables(null, null, null, null)
                }
            }
        }
    }

}
