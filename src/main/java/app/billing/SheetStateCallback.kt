/*
 * Bridges a bottom sheet's state changes to its ConfirmDialog: the hidden state
 * cancels it, so dragging the sheet away closes the dialog, while slide offsets and all other
 * states are ignored.
 */
package app.billing

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateCallback(val dialog: ConfirmDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // When the bottom sheet is hidden, cancel the dialog.
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> dialog.cancel()
            else -> {}
        }
    }
}
