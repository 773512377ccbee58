package app.ui.actions

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The loading dialog shown while purchases are queried (restore on the subscribe screens): a
 * spinner that the user cannot cancel, dismissed when the query answers or times out.
 */
class PaymentQueryHandler : DialogFragment() {

    private var showPending = false

    init {
        isCancelable = false
    }

    override fun onDestroy() {
        showPending = false
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    /** Shows the dialog once; a second call while it is shown does nothing. */
    fun showDialog(manager: FragmentManager) {
        if (isAdded || manager.isStateSaved) return
        show(manager, "PaymentQueryHandler")
        showPending = true
    }

    fun showSafely(manager: FragmentManager) = showDialog(manager)

    /** Dismisses the dialog if it is shown. */
    fun dismissDialog() {
        if (isAdded || showPending) {
            showPending = false
            dismissAllowingStateLoss()
        }
    }

    fun reset() = dismissDialog()

    fun onQueryFinished() = dismissDialog()
}
