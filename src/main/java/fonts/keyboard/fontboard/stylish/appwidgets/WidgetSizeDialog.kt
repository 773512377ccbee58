/*
 * Non-cancelable bottom sheet that lists one HomeWidgetCell per WidgetSize horizontally. It treats
 * the child nearest the list's center as the selection. onCreate builds the size variants, and
 * onViewCreated wires the list and scrolls to the restored or current size.
 * scheduleScrollToSelected then centers that child and stores its index.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.base.BaseBottomSheetFragment
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.databinding.DialogWidgetApplyBinding
import kotlin.math.abs
import kotlin.reflect.o_2

class WidgetSizeDialog : BaseBottomSheetFragment() {
    var cell: HomeWidgetCell? = null
    var sizeCells: ArrayList<HomeWidgetCell>? = null
    /**
     * -1 means nothing selected yet; the value is set by the centering pass, saved in
     * onSaveInstanceState and restored in onCreate.
     */
    private var position: Int = -1
    private var binding: DialogWidgetApplyBinding? = null
    private var adapter: WidgetSizeAdapter? = null
    private var snapHelper: LinearSnapHelper? = null

    override fun onInvisible() {}

    override fun onVisible() {}

    /**
     * Runs 50 ms later so children are laid out; nothing is scheduled while the adapter is missing
     * or empty.
     */
    private fun scheduleScrollToSelected(smooth: Boolean) {
        if (binding == null) return
        val ad = adapter
        if (ad == null || ad.items.isEmpty()) return

        // 等待本轮布局完成后，再将最靠近中心的项居中并记为选中项
        binding!!.rvWidgetSize.postDelayed({
            val rv = binding?.rvWidgetSize ?: return@postDelayed
            val centerX = rv.width / 2
            var closest: View? = null
            var closestDistance = Int.MAX_VALUE
            for (index in 0 until rv.childCount) {
                val child = rv.getChildAt(index)
                // For example, width 1000 gives centerX 500, and a child spanning 600 to 800 has
                // midpoint 700, so its distance is 200; strict less-than keeps the leftmost child
                // on a tie.
                val distance = abs((child.left + child.right) / 2 - centerX)
                if (distance < closestDistance) {
                    closestDistance = distance
                    closest = child
                }
            }
            val child = closest ?: return@postDelayed
            val adapterPosition = rv.getChildAdapterPosition(child)
            if (adapterPosition != RecyclerView.NO_POSITION) {
                position = adapterPosition
            }
            // In that example dx is 200, so scrolling by 200 brings the child's midpoint to the
            // center.
            val dx = (child.left + child.right) / 2 - centerX
            if (smooth) rv.smoothScrollBy(dx, 0) else rv.scrollBy(dx, 0)
        }, 50)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row so the items are redrawn under the new configuration.
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            cell = it.getParcelable<Parcelable>("widgetCell") as? HomeWidgetCell
            // This return leaves onCreate itself, so without a valid cell the saved position is
            // not restored either.
            if (cell == null) return
            // One entry per WidgetSize, keeping the same base id with only the last digit
            // replaced, so list indexes follow the WidgetSize.entries order.
            sizeCells = ArrayList(WidgetSize.entries.map { s ->
                HomeWidgetCell(model = cell!!.model.computeIdForSize(s), name = cell!!.name)
            })
        }
        savedInstanceState?.let {
            position = it.getInt("position")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Cancelable is switched off on both the dialog and the fragment, so neither back presses
        // nor outside touches dismiss the sheet.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        dialog.setOnShowListener(BottomSheetExpandListener())
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = DialogWidgetApplyBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        o_2.M(context, "widget_use", "widget size")

        // Without the widgetCell argument, no adapter is set and no scrolling is scheduled.
        sizeCells?.let {
            adapter = WidgetSizeAdapter(it)
            binding?.rvWidgetSize?.adapter = adapter
            binding?.rvWidgetSize?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            // 1) 启用 SnapHelper
            snapHelper = LinearSnapHelper().also { it.attachToRecyclerView(binding?.rvWidgetSize) }

            // 2) 滚动停止时回中
            binding?.rvWidgetSize?.addOnScrollListener(WidgetSizeScrollListener())

            // 3) 滚到选中项，再将其居中
            if (position != -1) {
                binding?.rvWidgetSize?.scrollToPosition(position)
            } else {
                cell?.let { currentWidgetCell ->
                    val currentSizeIndex = currentWidgetCell.model % 10
                    // The id's last digit is the size value written by computeIdForSize, and
                    // subtracting 1 gives the index; for example, an id ending in 2 gives index 1.
                    binding?.rvWidgetSize?.smoothScrollToPosition(currentSizeIndex - 1)
                }
            }
            scheduleScrollToSelected(false)
        }
        binding?.ivClose?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding?.tvApply?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Both the close and apply buttons route here, so dismissing the sheet also ends the host
     * activity.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        activity?.finish()
    }

    private inner class WidgetSizeScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 滚动停止后，将选中项居中
                scheduleScrollToSelected(true)
            }
        }
    }

}
