/*
 * Starts an endless light sweep across the commit button on its first pre-draw, when both views
 * have measured widths. It publishes the animator through the shared ref so AnimatorWindowListener
 * can cancel it.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.animation.ObjectAnimator
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

internal class MarqueeStartListener(
    private val activity: SubscribeOfflineActivity,
    private val animatorRef: Ref.ObjectRef<ObjectAnimator?>
) :
    ViewTreeObserver.OnPreDrawListener {


    override fun onPreDraw(): Boolean {
        // The listener is removed at once, so it starts at most one animator.
        activity.binding.cvSubscribeCommit.getViewTreeObserver()
            .removeOnPreDrawListener(this@MarqueeStartListener)
        val animator = ObjectAnimator.ofFloat(
            activity.binding.ivBtnLight,
            "translationX",
            (-activity.binding.ivBtnLight.width).toFloat(),
            activity.binding.cvSubscribeCommit.width.toFloat()
        )
        animator.setDuration(1500)
        animator.setRepeatCount(ObjectAnimator.INFINITE)
        animator.start()
        animatorRef.element = animator
        // Returning true lets the current frame draw.
        return true
    }
}
