/*
 * One update listener is reused by several animations. On each frame it casts target according to
 * kind and pushes the animated value into it: an Int progress for kind 0, a Float alpha for kind
 * 1, a percentage text for kind 2, and the BaseAiView helper for any other kind.
 */
package app.loading

import android.animation.ValueAnimator

import com.google.android.material.textfield.g_2
import com.google.android.material.textfield.i_2

import fonts.keyboard.fontboard.stylish.ai.BaseAiFragment
import fonts.keyboard.fontboard.stylish.ai.BaseAiView

import kotlin.random.Random
import kotlin.random.nextInt

/**
 * Shared AnimatorUpdateListener; [kind] selects which kind of [target] gets updated
 */
class MultiUpdateListener(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                // A kind that does not match the real type of target throws ClassCastException
                // here or in the other branches.
                target as UploadingFragment
                target.progressBar?.progress = animation.animatedValue as Int
            }

            1 -> {
                val delegate: i_2 = target as g_2
                delegate.d.alpha = animation.animatedValue as Float
            }

            2 -> {
                target as BaseAiFragment
                // refresh the percentage text only on some frames
                if (Random.nextInt(0..9) == 4) {
                    target.progressText.value.text = String.format("%d%%", animation.animatedValue)
                }
            }

            else -> {
                // Here, "target" is guaranteed to be BaseAiView
                BaseAiView.applyAnimationUpdate(target as BaseAiView, animation)
            }
        }
    }

}
