/*
 * An EditText whose touch gestures are not taken over by its parents once they start on it.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

class NestedEditText(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Keep scrolling parents from taking over the gesture so the text can scroll itself
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Set once per gesture on ACTION_DOWN; the parent resets the flag when the gesture
            // ends, so every new gesture has to set it again.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(event)
    }
}
