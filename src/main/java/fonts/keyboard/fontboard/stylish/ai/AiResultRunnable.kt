/*
 * Applies the outcome of an AI request to a BaseAiView's panels and is meant to be posted as a
 * Runnable. Kind 0 treats the state as AiState.Error and shows the length-limit message. Any other
 * kind treats it as AiState.Success holding an AiResultBean: it stores the result text, resets the
 * controls, starts a typewriter task on the view's handler and then calls onSuccess. If the state
 * does not match the kind, the casts throw ClassCastException.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.text.TextUtils
import android.view.View
import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean
import kotlin.jvm.internal.Ref

class AiResultRunnable(private val view: BaseAiView<*>, private val state: AiState, private val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            // The input text is over the allowed length
            0 -> {
                val bindView = view
                bindView.mClAiContent.visibility = View.GONE
                bindView.mClAiLoading.visibility = View.GONE
                bindView.mClAiNoMistakes.visibility = View.GONE
                // Fails with ClassCastException unless kind 0 was paired with an Error state.
                val limit = (state as AiState.Error).limit
                bindView.showTextLimitExceeded(limit)
            }
            else -> {
                val bindView = this.view
                bindView.mClAiContent?.visibility = View.VISIBLE
                bindView.mClAiLoading?.visibility = View.GONE
                bindView.mClAiNoMistakes?.visibility = View.GONE
                bindView.hideCheckText()
                val success = state as AiState.Success<*>
                // The success payload must be an AiResultBean, otherwise the cast throws.
                val resultBean = success.result as AiResultBean<*>
                val resultText = resultBean.result
                // Keep the result in the view model
                bindView.mAiViewModel.resultText = resultText
                // Long input text switches the apply button label and enables the bottom fading edge
                if (!TextUtils.isEmpty(bindView.mAiViewModel.sourceText) &&
                    bindView.mAiViewModel.sourceText.length > BaseAiView.MORE_TEXT_THRESHOLD
                ) {
                    // The check uses the stored input text, not the result. For example, a
                    // 151-character input takes this branch and an input of exactly 150 characters
                    // takes the else branch.
                    bindView.mBtnApplyResult?.setText(2132017937)
                    bindView.mSvAiResult?.setEnableBottomFadingEdge(true)
                } else {
                    bindView.mBtnApplyResult?.setText(2132017214)
                    bindView.mSvAiResult?.setEnableBottomFadingEdge(false)
                }
                // These controls are hidden and the result text is emptied so that the typewriter
                // starts from a blank view.
                bindView.mIvReload?.visibility = View.GONE
                bindView.mOptionView?.visibility = View.GONE
                bindView.mBtnApplyResult?.visibility = View.GONE
                bindView.mTvAiResult?.setText("")
                // Mutable Int holders that start at zero and are handed to the task so it can keep
                // and update counters outside its own locals.
                val intRef = Ref.IntRef()
                val intRef2 = Ref.IntRef()
                val typewriterTask = TypewriterTask(intRef, resultText, intRef2, bindView)
                val handler = bindView.mHandler
                handler.post(typewriterTask)
                // Runs right after the post, so it does not wait for the typing to finish.
                bindView.onSuccess(resultBean)
            }
        }
    }
}
