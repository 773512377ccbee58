package dispatch

import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Kind 26 (FeedbackActivity) pads the screen's root by the system-bar, IME and cutout insets. The
 * other kinds served media3 and playback-event internals that are not in this build, and are cut.
 */
class CallbackAdapter(@JvmField val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // System bars, IME and display cutout
        val navigationBarInsets = insets.getInsets(143)
        v.setPadding(navigationBarInsets.left, navigationBarInsets.top, navigationBarInsets.right, navigationBarInsets.bottom)
        Log.e("hcq", "FeedbackActivity insets bottom = " + navigationBarInsets.bottom + " top = " + navigationBarInsets.top)
        return insets
    }

    companion object {
        @JvmStatic
        fun abort() {
            throw NullPointerException()
        }
    }
}
