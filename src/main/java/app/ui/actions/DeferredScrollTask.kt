package app.ui.actions

import androidx.fragment.app.FragmentActivity
import fonts.keyboard.fontboard.stylish.common.utils.KeyboardStatusChecker

/**
 * Work posted to run after a layout change, picked by kind. Kind 3 (KeyboardStatusChecker's
 * delayed hide): hides the soft keyboard of the activity a second time, after the window has
 * settled, in case focus brought it back.
 */
class DeferredScrollTask(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (target as? FragmentActivity)?.let { KeyboardStatusChecker.hideKeyboard(it) }
        }
    }
}
