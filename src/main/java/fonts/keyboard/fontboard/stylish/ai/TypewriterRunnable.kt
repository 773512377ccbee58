/*
 * Reveals text in a result view a chunk at a time by re-posting itself on the fragment's handler.
 * charIndex and nextIndex are shared mutable holders that carry the position between runs. Each
 * run appends up to ten characters and then posts a scroll update. When the text is used up, the
 * refresh and copy buttons appear and the reposting stops.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import kotlin.jvm.internal.Ref
import kotlin.math.min

class TypewriterRunnable(
    private val charIndex: Ref.IntRef,
    private val text: String,
    private val nextIndex: Ref.IntRef,
    private val fragment: BaseAiFragment<*>
) : Runnable {
    override fun run() {
        if (charIndex.element < text.length) {
            val end = min(charIndex.element + 10, text.length)
            nextIndex.element = end
            var delay = 50L
            // A chunk ends right after its first newline, and that pause is 1000 ms instead of 50.
            // For "abc\ndef", the first run appends "abc\n" and waits 1000 ms, the second appends
            // "def", and the third shows the buttons.
            for (i in charIndex.element until end) {
                if (text[i] == '\n') {
                    nextIndex.element = i + 1
                    delay = 1000L
                    break
                }
            }
            fragment.tvResultText.append(text.substring(charIndex.element, nextIndex.element))
            charIndex.element = nextIndex.element
            fragment.handler.post(AiScrollRunnable(fragment, 1))
            fragment.handler.postDelayed(this, delay)
        } else {
            fragment.btnRefresh.visibility = View.VISIBLE
            fragment.btnCopy.visibility = View.VISIBLE
        }
    }
}
