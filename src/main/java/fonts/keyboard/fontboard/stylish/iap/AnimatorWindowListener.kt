/*
 * Stops the shared marquee animator once the light view leaves its window, then unregisters itself
 * from that view's observer.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.view.ViewTreeObserver
import android.animation.ObjectAnimator
import kotlin.jvm.internal.Ref

internal class AnimatorWindowListener(
    private val activity: SubscribeOfflineActivity,
    private val animatorRef: Ref.ObjectRef<ObjectAnimator?>
) :
    ViewTreeObserver.OnWindowAttachListener {

    override fun onWindowAttached() {
        activity.binding.cvSubscribeCommit.width
    }

    /**
     * MarqueeStartListener fills the ref on the first pre-draw, so a detach before then finds null
     * and cancels nothing.
     */
    override fun onWindowDetached() {
        if (animatorRef.element != null) {
            animatorRef.element?.cancel()
        }
        activity.binding.ivBtnLight.getViewTreeObserver()
            .removeOnWindowAttachListener(this)
    }
}
