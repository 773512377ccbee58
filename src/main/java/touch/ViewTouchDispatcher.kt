package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * The app's touch listeners, picked by kind. Kind 3 is the offline-mode switch
 * (OfflineModeActivity): the touch goes on to the switch, whose check listener
 * (ChipCheckListener kind 1) decides whether the change stands.
 */
class ViewTouchDispatcher(private val target: Any?, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean = false
}
