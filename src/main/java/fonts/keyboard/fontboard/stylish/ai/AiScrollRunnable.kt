/*
 * Runs one of two UI updates for an AI fragment, chosen by mode. Mode 0 resets the screen to idle:
 * only the idle layout stays visible, input is re-enabled and the input state is re-evaluated. Any
 * other mode keeps the streaming result in view while the user is not touching. It scrolls the
 * result text to its end and sets the app bar's offset from how far the result card reaches below
 * the root layout.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class AiScrollRunnable(
    private val fragment: BaseAiFragment<*>,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                fragment.layoutIdle.visibility = View.VISIBLE
                fragment.layoutEmpty.visibility = View.GONE
                fragment.mCvAiLoading.visibility = View.GONE
                fragment.layoutError.visibility = View.GONE
                fragment.viewProgress.visibility = View.GONE
                fragment.mEtInput.isFocusableInTouchMode = true
                fragment.viewOverlay?.isEnabled = true
                // Re-running updateInputState with the current text brings the input-dependent
                // controls back in line after the reset.
                fragment.updateInputState(fragment.mEtInput.text.toString())
            }
            else -> {
                // Auto-scrolling is skipped while the user is touching, so manual scrolling is not
                // overridden.
                if (!fragment.isTouchActive) {
                    // Both values are relative to the current position: minus scrollX returns to
                    // the left edge, and text height minus scrollY reaches the bottom of the text.
                    val targetX = -fragment.nsvResult.scrollX
                    val targetY = fragment.tvResultText.height - fragment.nsvResult.scrollY
                    fragment.nsvResult.smoothScrollBy(targetX, targetY)
                    val behavior =
                        (fragment.appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
                    // How far the bottom of the result card reaches below the root layout
                    val maxScroll = (fragment.layoutEmpty.parent as View).top + fragment.layoutEmpty.bottom + ((fragment.layoutEmpty.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) - fragment.clRoot.height
                    val scrollRange = behavior.topAndBottomOffset
                    // A card that fits gives an overflow of 0, so the offset equals scrollRange.
                    // For example, top 300, card bottom 900, margin 20 and root height 1000 give
                    // 220, and the offset is scrollRange minus 220.
                    val newOffset = scrollRange - maxScroll.coerceAtLeast(0)
                    // Applied at once when the bar is laid out, else kept until its layout.
                    behavior.topAndBottomOffset = newOffset
                }
            }
        }
    }
}
