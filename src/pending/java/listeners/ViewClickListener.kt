package listeners

import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardDialog

/**
 * A click listener whose body is picked by kind, like the app's other merged listeners. Kind 14:
 * the setup dialog's close button dismisses the dialog (its onDismiss then closes the host screen).
 */
class ViewClickListener(private val target: Any, private val kind: Int) : BaseClickListener() {
    override fun onClicked(view: View) {
        when (kind) {
            14 -> (target as SetupKeyboardDialog).dismissSafely()
        }
    }
}
