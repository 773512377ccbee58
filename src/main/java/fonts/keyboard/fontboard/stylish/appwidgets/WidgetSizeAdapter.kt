/*
 * Shows a list of home widget cells as rendered preview images, each in one of three size layouts.
 * getItemViewType reduces each cell's model to a view type. onCreateViewHolder builds the matching
 * holder and fixes its image height and aspect ratio once. bind renders the widget to a bitmap in
 * a coroutine and sets it on the image view on the main thread. The small and large holders also
 * change one side's padding after the base bind starts.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.f_2
import app.base.WidgetTitleItem
import app.base.WidgetUsageAdapter
import app.widget.mapping.WidgetMapper
import app.util2.EntityDbHelper.Companion.aspectRatio
import app.util2.EntityDbHelper.Companion.ratioString
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createBuilder
import fonts.keyboard.fontboard.stylish.databinding.ItemWidgetSizeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetSizeAdapter(dataList: ArrayList<HomeWidgetCell>) : WidgetUsageAdapter<HomeWidgetCell>() {
    init {
        // The list passed in goes to setItems during construction, so the adapter starts
        // populated.
        setItems(dataList)
    }

    // The last digit of the cell's model selects the size layout
    override fun getItemViewType(position: Int): Int {
        // For example, model 23 gives 23 % 10 = 3 and a large holder, and model 10 gives 0, which
        // falls to the plain holder; a null item uses the base class's view type.
        val item = getItem(position)
        return if (item != null) item.model % 10 else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        1 ->
            ItemWidgetSizeBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).run {
                // A width of 0 with a dimensionRatio lets ConstraintLayout derive the image width
                // from the fixed height, so each size keeps its own proportions; small and medium
                // share the dp_132 height and differ only by ratio.
                SmallSizeViewHolder(this).apply {
                    val height = getDimensionPixels(R.dimen.dp_132)
                    val lp = ivWidgetImg.layoutParams as ConstraintLayout.LayoutParams
                    lp.height = height
                    lp.width = 0
                    lp.dimensionRatio = WidgetSize.SMALL.ratioString()
                }
            }

        2 ->
            ItemWidgetSizeBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).run {
                MediumSizeViewHolder(this).apply {
                    lateinit var lp: ConstraintLayout.LayoutParams
                    lp = ivWidgetImg.layoutParams as ConstraintLayout.LayoutParams
                    lp.height = getDimensionPixels(R.dimen.dp_132)
                    lp.width = 0
                    lp.dimensionRatio = WidgetSize.MEDIUM.ratioString()
                }
            }

        3 ->
            ItemWidgetSizeBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).run {
                LargeSizeViewHolder(this).apply {
                    // Large cells use the taller dp_196 height, which the large holder's bind also
                    // uses to compute its padding.
                    val height = getDimensionPixels(R.dimen.dp_196)
                    val lp = ivWidgetImg.layoutParams as ConstraintLayout.LayoutParams
                    lp.height = height
                    lp.width = 0
                    lp.dimensionRatio = WidgetSize.LARGE.ratioString()
                }
            }

        else ->
            ItemWidgetSizeBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).run { WidgetSizeViewHolder(this) }
    }

    /**
     * Declared open so the size-specific holders can extend bind while reusing the rendering
     * below.
     */
    open class WidgetSizeViewHolder(binding: ItemWidgetSizeBinding) : WidgetTitleItem<ItemWidgetSizeBinding, HomeWidgetCell>(binding) {

        private var renderJob: Job? = null

        override fun bind(cell: HomeWidgetCell) {
            // bind returns before the bitmap exists; only the final setImageBitmap is switched to
            // Dispatchers.Main, because Android views must be touched on the main thread.
            renderJob?.cancel()
            renderJob = AppCoroutineScope.launch {
                val widget = cell.toWidgetModel()
                val widgetDto = WidgetMapper.toDto(widget)
                val bitmap = widgetDto.createBuilder(context2).render(widgetDto)
                withContext(Dispatchers.Main) {
                    binding.ivWidgetImg.setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * Adds nothing to the base holder; its medium look comes only from the layout params set in
     * onCreateViewHolder.
     */
    inner class MediumSizeViewHolder(binding: ItemWidgetSizeBinding) : WidgetSizeViewHolder(binding) {

    }

    inner class SmallSizeViewHolder(binding: ItemWidgetSizeBinding) : WidgetSizeViewHolder(binding) {

        override fun bind(cell: HomeWidgetCell) {
            // super.bind only launches the render, so the padding below is applied at once, not
            // after the image appears.
            super.bind(cell)
            val size = WidgetSize.SMALL
            val width = getDimensionPixels(R.dimen.dp_132)
            // The product of the dp_132 value and the small aspect ratio is truncated to Int,
            // subtracted from f_2.O(context2), and halved with integer division, so a difference
            // of 101 gives 50.
            val left = (f_2.O(context2) - (width * size.aspectRatio()).toInt()) / 2
            val v = binding.root
            v.setPadding(left, v.paddingTop, v.paddingEnd, v.paddingBottom)
        }
    }

    inner class LargeSizeViewHolder(binding: ItemWidgetSizeBinding) : WidgetSizeViewHolder(binding) {

        override fun bind(cell: HomeWidgetCell) {
            super.bind(cell)
            val size = WidgetSize.LARGE
            val width = getDimensionPixels(R.dimen.dp_196)
            // Same halving as the small holder, but with dp_196 and the large ratio, and applied
            // to the end padding instead of the start.
            val right = (f_2.O(context2) - (width * size.aspectRatio()).toInt()) / 2
            val v = binding.root
            v.setPadding(v.paddingStart, v.paddingTop, right, v.paddingBottom)
        }
    }
}
