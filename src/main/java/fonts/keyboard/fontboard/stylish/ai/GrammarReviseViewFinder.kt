/*
 * Supplies one view or behavior of GrammarReviseActivity chosen by index, so a single
 * ValueProvider class can back several activity fields. Each call looks its target up at that
 * moment, so it has to run after the activity's layout is set.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fonts.keyboard.fontboard.stylish.R
import functions.ValueProvider

class GrammarReviseViewFinder(
    val activity: GrammarReviseActivity,
    val index: Int
) : ValueProvider {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // 0 gives the back button, 1 the sheet behavior, 2 to 4 the revise text, the floating edit
        // area and the coordinator, and any other index the copy button.
        return when (index) {
            0 -> {
                val pendingEntries = GrammarReviseActivity.pendingEntries
                activity.findViewById<View>(R.id.iv_feature_back)
            }

            1 -> {
                val pendingEntries = GrammarReviseActivity.pendingEntries
                (activity.findViewById<View>(R.id.sheet).layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
            }

            2 -> {
                val pendingEntries = GrammarReviseActivity.pendingEntries
                activity.findViewById<TextView>(R.id.tv_revise_content)
            }

            3 -> {
                val pendingEntries = GrammarReviseActivity.pendingEntries
                activity.findViewById<View>(R.id.floating_revise_edit_cl)
            }

            4 -> {
                val pendingEntries = GrammarReviseActivity.pendingEntries
                activity.findViewById<CoordinatorLayout>(R.id.cdl_revise_content)
            }

            else -> {
                val pendingEntries = GrammarReviseActivity.pendingEntries
                activity.findViewById<View>(R.id.tv_revise_result_copy)
            }
        }
    }
}
