/*
 * When a BottomSheetDialog is shown, applies fixed settings to the BottomSheetBehavior of its
 * design_bottom_sheet view: L(3), J true and K_3 false.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import fonts.keyboard.fontboard.stylish.R

class BottomSheetExpandListener : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        (dialogInterface as BottomSheetDialog).let { bds ->
            bds.findViewById<View>(R.id.design_bottom_sheet)?.let {
                // The cast throws if the dialog is not a BottomSheetDialog, and a missing sheet
                // view skips the settings.
                BottomSheetBehavior.from(it).apply {
                    state = 3
                    skipCollapsed = true
                    isHideable = false
                }
            }
        }
    }
}
