package dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The subscribe screens' message dialog: a message and one OK button whose listener the caller
 * gives (setPositiveListener on SubscribeActivity, setListener on SubscribeOfflineActivity).
 */
class DialogBuilder(private val activity: Activity) {
    private var message = 0
    private var listener: DialogInterface.OnClickListener? = null

    fun setMessage(resId: Int) = apply { message = resId }

    fun setPositiveListener(listener: DialogInterface.OnClickListener?) = apply { this.listener = listener }

    fun setListener(listener: DialogInterface.OnClickListener?) = setPositiveListener(listener)

    fun show(): AlertDialog? {
        if (activity.isFinishing || activity.isDestroyed) return null
        return AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }
}
