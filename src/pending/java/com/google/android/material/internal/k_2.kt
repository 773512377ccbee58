/*
 * The app's posted runnables named k_2, picked by kind (the app's own missing merged lambda).
 * 4: the AI hub tab shown in MainActivity hides the soft keyboard, as MainActivity does before it
 *    switches to the AI tab; 5: the revise screen reports its "well done" page once its last change
 *    is taken. Kinds 0 (dispatch2 view) and 9 (FeedbackActivity) belong to their parts.
 */
package com.google.android.material.internal

import fonts.keyboard.fontboard.stylish.ai.AiHubFragment
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils

class k_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (target as AiHubFragment).activity?.let { ActivityUtils.hideSoftInput(it) }
            5 -> (target as GrammarReviseActivity).reportAiFunction()
        }
    }
}
