package app.ads.loader

import app.feedback.helpers.ReasonResultCallback
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetPreviewDialog

/**
 * Shared runnable; [opcode] selects which action runs on [target] with [flag]. Opcodes 0 to 3 and
 * 6 served ad-SDK and library internals that are not in this build, and are cut.
 */
class RunnableDispatcher(
    val opcode: Int,
    val target: Any?,
    val flag: Boolean,
) : Runnable {
    /**
     * The flag is passed through unchanged to each action. Unknown opcodes go to a
     * ReasonResultCallback.
     */
    override fun run() {
        when (opcode) {
            4 -> {
                val dialog = target as WidgetPreviewDialog
                val snapHelper = dialog.snapHelper
                // With no snap helper there is no snapped page, so the indicators are left as they
                // are.
                if (snapHelper != null) {
                    val binding = dialog.binding!!
                    val view = snapHelper.findSnapView(binding.rvWidgetSize.layoutManager)
                    if (view != null) {
                        // The binding must still be attached here.
                        val position = dialog.binding!!.rvWidgetSize.getChildAdapterPosition(view)
                        // A negative position means the snapped view has no adapter position. When
                        // flag is true, a position equal to the current one is skipped, so the
                        // indicators are not redrawn for no change.
                        if (position >= 0 && (!flag || position != dialog.position)) {
                            val currentBinding = dialog.binding
                            if (currentBinding != null) {
                                val indicators = currentBinding.llIndicator
                                // Without a context both widths are 0, so every indicator
                                // collapses instead of the code throwing.
                                val unselectedWidth = dialog.context?.resources?.getDimensionPixelSize(R.dimen.dp_7) ?: 0
                                val selectedWidth = dialog.context?.resources?.getDimensionPixelSize(R.dimen.dp_18) ?: 0
                                // Exactly one indicator, the one at the snapped position, gets the
                                // wide selected style. All the others get the narrow style.
                                for (index in 0 until indicators.childCount) {
                                    val child = indicators.getChildAt(index)
                                    val layoutParams = child.layoutParams
                                    if (index == position) {
                                        layoutParams.width = selectedWidth
                                        child.setBackgroundResource(R.drawable.indicator_widget_selected)
                                    } else {
                                        layoutParams.width = unselectedWidth
                                        child.setBackgroundResource(R.drawable.indicator_widget_unselected)
                                    }
                                    // The layout params are assigned back so the width change
                                    // triggers a new layout.
                                    child.layoutParams = layoutParams
                                }
                            }
                            // position is updated even when the binding has gone, so a
                            // later call with flag true skips the same page.
                            dialog.position = position
                        }
                    }
                }
            }
            5 -> (target as ((Boolean) -> Unit)?)?.invoke(flag)
            else -> (target as ReasonResultCallback).invoke(flag)
        }
    }
}
