/*
 * Subclasses BottomSheetBehavior so that onNestedScroll picks a sheet state from the sign of the vertical
 * amounts it receives, not from their size.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExtendedBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Positive scroll collapses the sheet, negative scroll expands it; ignored while settling
    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        if (state == BottomSheetBehavior.STATE_SETTLING) return
    // When both amounts are zero or below, any negative amount expands the sheet and two zeros
    // change nothing. For example, 0 and -5 expands, while a positive amount anywhere, such as 3
    // and -10, collapses.
    if (dyConsumed <= 0 && dyUnconsumed <= 0) {
        if (dyConsumed < 0 || dyUnconsumed < 0) {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    } else {
        state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
}
