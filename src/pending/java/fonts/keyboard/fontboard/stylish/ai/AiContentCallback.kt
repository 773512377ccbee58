package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import android.widget.FrameLayout

/**
 * Callback for AIContentViewGroup use.
 * Type 0: adds the view filling the group (LayoutParams(-1, -1))
 * Type 1: forwards the Int to the group's item-selected callback
 */
class AiContentCallback(private val self: AIContentViewGroup, private val type: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                self.addView(p1 as View, FrameLayout.LayoutParams(-1, -1))
                Unit
            }

            else -> {
                // A null callback makes the selection a no-op; p1 must be an Int or the cast
                // throws.
                self.onItemSelectedCallback?.invoke(p1 as Int)
                Unit
            }
        }
    }
}
