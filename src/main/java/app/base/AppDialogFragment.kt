package app.base

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's plain dialogs. showDialog adds the dialog under its class's simple name and
 * survives a saved state; dismissSafely closes it only while it is added.
 */
abstract class AppDialogFragment : DialogFragment() {

    fun showDialog(fragmentManager: FragmentManager?) {
        if (fragmentManager == null || isAdded || fragmentManager.isDestroyed) return
        try {
            if (fragmentManager.isStateSaved) {
                fragmentManager.beginTransaction().add(this, javaClass.simpleName).commitAllowingStateLoss()
            } else {
                show(fragmentManager, javaClass.simpleName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showSafely(fragmentManager: FragmentManager?) = showDialog(fragmentManager)

    fun dismissSafely() {
        try {
            if (isAdded) dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
