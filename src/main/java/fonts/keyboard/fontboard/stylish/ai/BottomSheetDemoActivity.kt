/*
 * Sets up a screen with a bottom sheet. Its views are found lazily through provider objects and
 * wired to click handlers in setupViews. The sheet's BottomSheetBehavior is read from the sheet
 * view's CoordinatorLayout params and configured before any listener that holds it is attached.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.base.ViewHolderBase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fonts.keyboard.fontboard.stylish.R
import app.ads.loader.ActionClickDispatcher
import app.ads.loader.ViewClickDispatcher

class BottomSheetDemoActivity : ViewHolderBase() {

    /**
     * Each view is resolved through a provider and an index on first access, then cached by lazy.
     */
    private val imageView by lazy { BottomSheetViewSupplier(this, 0).invoke() as ImageView }
    private val titleView by lazy { BottomSheetViewSupplier(this, 1).invoke() as TextView }
    private val sheetView by lazy { BottomSheetLayoutSupplier(this, 0).invoke() as View }
    private val collapseButton by lazy { BottomSheetViewSupplier(this, 2).invoke() as View }
    private val headerView by lazy { BottomSheetLayoutSupplier(this, 1).invoke() as View }
    private val secondaryView by lazy { BottomSheetViewSupplier(this, 3).invoke() as View }
    private val expandButton by lazy { BottomSheetLayoutSupplier(this, 2).invoke() as View }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupViews() {
        imageView.setOnClickListener(ViewClickDispatcher(this, 9))
        // Both casts throw ClassCastException if the sheet is not laid out in a CoordinatorLayout
        // or its behavior is not a BottomSheetBehavior.
        val behavior = (sheetView.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        behavior.expandedOffset = DEFAULT_ACTIVE_ALPHA
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        behavior.halfExpandedRatio = 0.2f
        behavior.peekHeight = resources.getDimensionPixelSize(R.dimen.dp_72)
        behavior.isDraggable = true
        behavior.isHideable = true
        behavior.isFitToContents = false
        behavior.skipCollapsed = false
        // The title and collapse-button listeners hold the behavior itself. The expand button's
        // listener holds the activity.
        titleView.setOnClickListener(ActionClickDispatcher(behavior, 8))
        collapseButton.setOnClickListener(ViewClickDispatcher(behavior, 10))
        expandButton.setOnClickListener(ActionClickDispatcher(this, 7))
    }

    override fun getLayoutId(): Int = R.layout.activity_bottom_sheet_demo
    override fun onCleanup() {}

    companion object {
        private const val DEFAULT_ACTIVE_ALPHA = 200
        const val DEFAULT_STATE = 0
    }
}
