/*
 * Ties the revise screen's bottom sheet to GrammarReviseActivity: expanding it calls
 * reportAiFunction, and dragging moves the bottom padding of the result text.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class GrammarReviseSheetCallback(
    val activity: GrammarReviseActivity
) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Called when the bottom sheet changes its state.
     *
     * @param bottomSheet The bottom sheet view.
     * @param newState    The new state.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // 3: expanded
        if (newState == 3) {
            // Runs on every move into the expanded state, so each expansion calls reportAiFunction
            // again.
            val pendingEntries = GrammarReviseActivity.pendingEntries
            activity.reportAiFunction()
        }
    }

    /**
     * Called when the bottom sheet is being dragged.
     *
     * @param bottomSheet The bottom sheet view.
     * @param slideOffset The new offset of this bottom sheet within [-1,1] range. Offset
     * increases as this bottom sheet is moving upward. From 0 to 1 the sheet is between collapsed
     * and expanded states and from -1 to 0 it is between hidden and collapsed states.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        val height = bottomSheet.height
        val pendingEntries = GrammarReviseActivity.pendingEntries
        // Padding is (sheet height - recyclerView top) * slideOffset: height 1000, top 200 and
        // offset 0.5 give 400 px, collapsed (offset 0) gives 0, and toInt drops the fraction.
        var offset = (height - activity.recyclerView.top) * slideOffset
        activity.resultTextView.setPadding(
            activity.resultTextView.paddingStart,
            activity.resultTextView.paddingTop,
            activity.resultTextView.paddingEnd,
            offset.toInt()
        )
    }
}
