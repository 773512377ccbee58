package com.google.android.material.internal

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The app's posted follow-ups under an obfuscated name in a library package, picked by kind:
 * 0 shows the soft keyboard for the view that just took focus (dispatch2.DispatchRunnable);
 * 4 hides the soft keyboard when the AI hub tab shows in MainActivity (AiHubFragment);
 * 5 reports the revise screen's result once a change is taken (SuggestionAcceptListener);
 * 9 lays the feedback screen's reason list out again once its adapter is set (FeedbackActivity).
 * Other kinds have no caller in this build.
 */
class k_2(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val view = target as View
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
            4 -> (target as fonts.keyboard.fontboard.stylish.ai.AiHubFragment).activity
                ?.let { fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils.hideSoftInput(it) }
            5 -> (target as fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity).reportAiFunction()
            9 -> (target as androidx.appcompat.app.AppCompatActivity)
                .findViewById<View>(fonts.keyboard.fontboard.stylish.R.id.rv_reason)?.requestLayout()
        }
    }
}
