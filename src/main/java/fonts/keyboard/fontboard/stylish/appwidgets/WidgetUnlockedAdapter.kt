/*
 * Lists the user's saved widgets as selectable tiles in a RecyclerView. Selection is kept by
 * widget id in selectedId, with -1 meaning none, and setSelectedId rebinds only the old and new
 * rows. Each bind works out the delete icon, selection frame and expiry overlay from isBusy, the
 * selection and isAdRequired. It then shows the preview from BitmapCache or loads it in a
 * coroutine, and wires three click handlers that report through onLockedClick and onUnlockedClick.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemClickListener
import app.base.WidgetTitleItem
import app.base.WidgetUsageAdapter
import app.widget.dto.MyWidgetDto
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.AiCallbackAdapter
import fonts.keyboard.fontboard.stylish.common.utils.BitmapCache
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetUnlockedBinding
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import kotlinx.coroutines.launch

class WidgetUnlockedAdapter : WidgetUsageAdapter<MyWidgetDto>() {
    /**
     * While true, tile taps are ignored and the delete icon shows on every unselected tile.
     */
    var isBusy = false
    @JvmField
    var selectedId: Long = -1

    var onLockedClick: WidgetsUnlockedClickCallback? = null
    var onUnlockedClick: WidgetPreviewLaunchCallback? = null
    var unusedClickHandler: WidgetsUnlockedActionCallback? = null

    companion object {
        fun isSelectedId(adapter: WidgetUnlockedAdapter, id: Long): Boolean {
            val i = adapter.selectedId
            // Any negative selectedId means no selection, so an item whose id is -1 never counts
            // as selected.
            return i >= 0 && i == id
        }

        /**
         * Example: a widget created 25 hours ago gives a diff of 90,000,000 ms, which is above
         * 86,400,000, so an ad is required. A widget with model 101025 gives 101025 / 10 = 10102
         * and is exempt at any age. A null createTime counts as time 0, which makes the widget
         * look very old.
         */
        fun isAdRequired(item: MyWidgetDto, context: Context): Boolean {
            if (MyIabHelper.isAdsRemoved() || item.model.toInt() / 10 == 10102) {
                return false
            }
            val diff = System.currentTimeMillis() - (item.createTime?.time ?: 0L)
            return diff > 24 * 3600000L
        }
    }

    fun setSelectedId(id: Long) {
        val prev = this.selectedId
        this.selectedId = id
        // Scans every item so that both the previously selected row and the newly selected row
        // redraw; if prev equals id, that row is notified twice. Every item must be a MyWidgetDto,
        // or the cast throws.
        this.items.forEachIndexed { i, item ->
            val widget = item as MyWidgetDto
            if (widget.id == prev) notifyItemChanged(i)
            if (widget.id == id) notifyItemChanged(i)
        }
    }

    override fun getItemId(position: Int): Long {
        // Uses the widget id as the row id, falling back to the default id when there is no item.
        return (getItem(position) as MyWidgetDto?)?.id ?: super.getItemId(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemWidgetUnlockedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WidgetMViewHolder(binding)
    }

    inner class WidgetMViewHolder(b: ItemWidgetUnlockedBinding) : WidgetTitleItem<ItemWidgetUnlockedBinding, MyWidgetDto>(b) {
        override fun bind(item: MyWidgetDto) {
            val widget = item as MyWidgetDto
            val ctx = this@WidgetUnlockedAdapter
            val isSelected = isSelectedId(ctx, widget.id)
            val busy = ctx.isBusy

            val binding = this.binding as ItemWidgetUnlockedBinding

            if (!busy || isSelected) {
                binding.ivDelete.visibility = View.GONE
            } else {
                binding.ivDelete.visibility = View.VISIBLE
            }

            binding.flWidgetMSelect.visibility = if (isSelected) View.VISIBLE else View.GONE

            val ctxLocal = this.context2
            // A selected widget never shows the expiry overlay, even after its 24-hour window has
            // passed.
            val expired = isAdRequired(widget, ctxLocal) && !isSelected
            binding.groupExpireViews.visibility = if (expired) View.VISIBLE else View.GONE

            val imgView = binding.ivWidgetM
            val modelId = widget.model
            imgView.tag = modelId.toString()
            // Clearing the image and setting the placeholder first keeps a recycled view from
            // showing the previous widget's preview.
            imgView.setImageResource(0)
            imgView.setBackgroundResource(R.drawable.layer_widget_placeholder)
            // Cache keys depend only on the model, so widgets with the same model share one
            // bitmap.
            val cacheKey = "myWidget_$modelId"
            val cached = BitmapCache.bitmapCache.get(cacheKey) as Bitmap?
            if (cached != null) {
                imgView.setImageBitmap(cached)
                imgView.setBackgroundResource(0)
            } else {
                AppCoroutineScope.launch {
                    this@WidgetMViewHolder.loadItemImage(widget)
                }
            }

            // Handlers are rebuilt on every bind, so they capture the widget currently bound to
            // this holder.
            imgView.setOnClickAction(ItemClickListener(this,
                WidgetUnlockClickHandler(ctx, this, widget), imgView))
            binding.ivDelete.setOnClickAction(ItemClickListener(this,
                AiCallbackAdapter(3, ctx, widget), binding.ivDelete))
            binding.vExpireOverlay.setOnClickAction(ItemClickListener(this,
                WidgetClickHandler(ctx, widget), binding.vExpireOverlay))

        }
    }
}
