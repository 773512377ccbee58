/*
 * Animator listener that reacts only to an animation's end, handing the given fragment to an a_2
 * built from its parent fragment manager and then calling f(true).
 */
package app.loading

import android.animation.Animator

import androidx.fragment.app.a_2

class FragmentDismissListener(val fragment: UploadingFragment) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        try {
            // The work is skipped once the fragment has no activity, and any exception is only
            // printed, so a late end callback cannot crash.
            if (fragment.activity != null) {
                val transaction = a_2(fragment.parentFragmentManager)
                transaction.i(fragment)
                transaction.f(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
