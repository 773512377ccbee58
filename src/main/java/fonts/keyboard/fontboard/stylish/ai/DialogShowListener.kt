/*
 * When a bottom sheet dialog is shown, finds its design_bottom_sheet container, expands its
 * behavior, makes it skip the collapsed state and stops it from being dragged. The mode selects a
 * branch, but both branches run the same steps, so every mode gives the same result.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import fonts.keyboard.fontboard.stylish.R

internal class DialogShowListener(private val mode: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        when (mode) {
            0 -> {
                // This cast throws ClassCastException if the listener is attached to a dialog that
                // is not a BottomSheetDialog.
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                val bottomSheet =
                    bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                // If the container view is absent, nothing is changed.
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                    behavior.isDraggable = false
                }
            }
            else -> {
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                val bottomSheet =
                    bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                    behavior.isDraggable = false
                }
            }
        }
    }
}
