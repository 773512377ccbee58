/*
 * Update listener that writes each animated value into target: kind 0 sets the fragment's progress
 * bar, and any other kind treats target as a FadeController and sets both its alpha and its fade
 * progress.
 */
package app.loading

import android.animation.ValueAnimator

import fade.FadeController

class ProgressUpdateListener(
    val target: Any,
    val kind: Int
) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                target as UploadingFragment
                target.progressBar?.progress = animation.animatedValue as Int
            }

            else -> {
                target as FadeController
                val floatValue = animation.animatedValue as Float
                // Maps the 0..1 fraction onto the 0..255 alpha range, e.g. 0.5 gives 127 after
                // truncation.
                target.fadeTarget.alpha = (255.0f * floatValue).toInt()
                target.fadeProgress = floatValue
            }
        }

    }
}
