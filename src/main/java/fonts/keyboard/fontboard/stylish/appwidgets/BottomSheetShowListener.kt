/*
 * Applies behavior settings to a BottomSheetDialog's sheet when it is shown, with mode choosing
 * between two fixed sets.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import fonts.keyboard.fontboard.stylish.R

class BottomSheetShowListener(private val mode: Int) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        when (mode) {
            0 -> {
                // Mode 0 repeats BottomSheetExpandListener and throws if di is null.
                val d = di as BottomSheetDialog
                d.findViewById<View>(R.id.design_bottom_sheet)?.let {
                    BottomSheetBehavior.from(it).apply {
                        state = 3
                        skipCollapsed = true
                        isHideable = false
                    }
                }
            }
            else -> {
                // Other modes accept a null dialog or a missing view and then do nothing;
                // otherwise they collapse the sheet (state 4), allow the collapsed state and let it hide.
                val d = di as BottomSheetDialog?
                d?.findViewById<View?>(R.id.design_bottom_sheet)?.also {
                    BottomSheetBehavior.from(it).apply {
                        state = 4
                        skipCollapsed = false
                        isHideable = true
                    }
                }
            }
        }
    }
}
