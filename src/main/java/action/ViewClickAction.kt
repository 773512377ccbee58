/*
 * A (View) -> Unit click callback of the AI feature screens, the body picked by kind. Kind 5: a tap
 * on GrammarCheckFragment's free-uses counter opens the subscribe screen for grammar, with the
 * same extras its own out-of-uses path sends.
 */
package action

import android.view.View
import fonts.keyboard.fontboard.stylish.ai.GrammarCheckFragment
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity

class ViewClickAction(private val target: Any, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            5 -> {
                val fragment = target as GrammarCheckFragment
                SubscribeActivity.IntentFactory.launch(fragment.context, null, "ai", "from_ai_in_app", "freetimes", "grammar")
            }
        }
    }
}
