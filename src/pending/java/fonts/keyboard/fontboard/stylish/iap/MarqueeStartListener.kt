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
        // Removed on the first pre-draw so only one animator is ever created. Widths are measured
        // by then.
        activity.binding().marqueeContainer.getViewTreeObserver()
            .removeOnPreDrawListener(this@MarqueeStartListener)
        val animator = ObjectAnimator.ofFloat(
            activity.binding().marqueeLight,
            "translationX",
            (-activity.binding().marqueeLight.width).toFloat(),
            activity.binding().marqueeContainer.width.toFloat()
        )
        animator.setDuration(1500)
        animator.setRepeatCount(ObjectAnimator.INFINITE)
        animator.start()
        // Stored so the window detach listener can cancel the infinite animation.
        animatorRef.element = animator
        return true
    }
}
