/*
 * Handles two entrance clicks chosen by mode: mode 0 logs an exit and calls the view's onAiExit
 * callback, and any other mode handles the tone action. Tone has no free uses. Without removed ads
 * it always opens SubscribeActivity with an empty from tag; otherwise it selects action 2 unless
 * that action is already selected.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Intent
import android.view.View

import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity

class AiEntranceCallbackHandler(
    private val entranceView: AiEntranceView,
    private val mode: Int
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        when (mode) {
            0 -> {
                it as View
                kotlin.reflect.o_2.J(entranceView.context, "ai_entrance", "x")
                // If no callback is set, the click only logs.
                entranceView.onAiExit?.invoke()
            }
            else -> {
                it as View
                kotlin.reflect.o_2.J(entranceView.context, "ai_entrance", "tone")

                if (!MyIabHelper.isAdsRemoved()) {
                    SubscribeActivity.IntentFactory.createIntent(
                        entranceView.context,
                        "",
                        "tone"
                    ).apply {
                        // The view's context may not be an Activity, so FLAG_ACTIVITY_NEW_TASK is
                        // added to allow the start.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also {
                        entranceView.context.startActivity(it)
                    }
                } else {
                    if (entranceView.selectedAction != 2) {
                        entranceView.selectAction(2)
                    }
                }
            }
        }
        return Unit
    }
}
