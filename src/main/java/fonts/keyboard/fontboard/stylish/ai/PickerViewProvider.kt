/*
 * Looks up one of the picker dialog's views by index: 0 gives the title TextView, and any other
 * index gives the confirm button.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import android.widget.TextView
import fonts.keyboard.fontboard.stylish.R

internal class PickerViewProvider(private val fragment: AiPickerDialogFragment, private val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> fragment.requireView().findViewById<TextView>(R.id.tv_picker_title)
            else -> fragment.requireView().findViewById<View>(R.id.btn_picker_confirm)
        }
    }
}
