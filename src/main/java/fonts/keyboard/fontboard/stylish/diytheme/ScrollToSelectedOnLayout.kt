/*
 * Runs once after the next layout of the pager container: it sets itemHeight on the current page's
 * adapter and, when reserveTopSpace is true, scrolls that page's grid so the selected item sits
 * near the top.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import ui.picker.CategoryAdapterBase
import android.view.ViewTreeObserver
import androidx.core.view.get
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.R

class ScrollToSelectedOnLayout(
    private val activity: CustomActivity,
    private val reserveTopSpace: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first makes the listener one-shot, so later layouts do not run it again.
        activity.pagerContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val adapter: CategoryAdapterBase<*>? = when (activity.viewPager.currentItem) {
            0 -> activity.backgroundAdapter
            1 -> activity.keyAdapter
            else -> activity.fontAdapter
        }
        if (adapter == null) return
        if (reserveTopSpace) {
            adapter.itemHeight = activity.pagerContainer.measuredHeight
        } else {
            adapter.itemHeight = 0
        }
        // Only the last item is rebound after itemHeight changes.
        adapter.notifyItemChanged(adapter.itemCount - 1)
        if (reserveTopSpace) {
            // Child 0 of ViewPager2 is its internal RecyclerView, whose children are the attached
            // page views.
            val recyclerView = activity.viewPager[0] as RecyclerView
            // The child index is capped by offscreenPageLimit, e.g. page 2 with a limit of 1 picks
            // child 1.
            val index = minOf(activity.viewPager.currentItem, activity.viewPager.offscreenPageLimit)
            val child = recyclerView.getChildAt(index) ?: return
            val subRecyclerView = child.findViewById<RecyclerView>(R.id.recycler_view) ?: return
            val selectedPos: Int = when (activity.viewPager.currentItem) {
                // A background category counts as selected if it or any of its subCategories is.
                0 -> activity.backgroundAdapter?.items?.indexOfFirst { it.subCategories?.any { it2 -> it2.selected } == true || it.selected }
                1 -> activity.keyAdapter?.items?.indexOfFirst { it.selected }
                2 -> activity.fontAdapter?.items?.indexOfFirst { it.selected }
                else -> null
            } ?: -1
            if (selectedPos == -1) return
            // The offset is a third of the difference of the two top values, e.g. 300 px gives 100
            // px.
            val paddingTop = (activity.pagerContainer.top - activity.viewPager.top) / 3
            (subRecyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(selectedPos, paddingTop)
        }
    }
}
