package app.base

import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets. showSafely adds the sheet under its class's simple name
 * (callers look it up by that tag) and survives a saved state; dismissSafely closes it only while
 * it is added. onVisible/onInvisible follow onResume/onPause.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    open fun onVisible() {}

    open fun onInvisible() {}

    fun showSafely(fragmentManager: FragmentManager?) {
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

    fun dismissSafely() {
        try {
            if (isAdded) dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        onInvisible()
    }
}
