package androidx.appcompat.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import fonts.keyboard.fontboard.stylish.home.UnlockDownloadActivity

/**
 * The app's animator listener (one class, bodies picked by kind). Kind 2: when the unlock page's
 * success animation ends, the page records the unlock and closes, as its close button does.
 */
class AnimationEndListener(val target: Any, val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            2 -> (target as UnlockDownloadActivity).finishWithResult()
        }
    }
}
