package app.ui.actions

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import app.ads.AdListLoader

/**
 * The waiting dialog of "watch an ad to unlock": once shown it requests the unlock ad, and the
 * preview's ad listener closes it through onDismiss when the ad is ready or has failed.
 */
class DismissCallback(activity: Activity?, themeResId: Int) : Dialog(activity!!, themeResId) {

    var handler: Handler? = null

    init {
        setContentView(ProgressBar(context))
    }

    override fun onStart() {
        super.onStart()
        val activity = ownerActivity as? FragmentActivity ?: return
        val load = Runnable { AdListLoader.getInstance().loadAd(activity) }
        handler?.post(load) ?: load.run()
    }

    fun onDismiss() {
        handler?.removeCallbacksAndMessages(null)
        if (isShowing) {
            dismiss()
        }
    }
}
