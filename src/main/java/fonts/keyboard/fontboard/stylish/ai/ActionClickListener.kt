/*
 * Acts as a (View) -> Unit click callback for GrammarCheckFragment, with behaviour chosen by type.
 * Type 0 calls o_2.J and copies the input, its normal-text form, the shown result and the change
 * list into the shared AutoCorrectSettings data map. It then opens the subscription screen if ads
 * are not removed, or otherwise starts GrammarReviseActivity. Any other type calls
 * refreshRemainingTimes while the fragment is alive.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Intent
import android.view.View
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import kotlin.reflect.o_2
import settings.AutoCorrectSettings

class ActionClickListener(
    val fragment: GrammarCheckFragment,
    val type: Int
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        when (type) {
            0 -> {
                // revise
                o_2.J(fragment.context, "ai_function", "grammar", "revision")

                // The map is filled before either screen launches, so it holds the data whichever
                // one opens.
                val instance: AutoCorrectSettings = AutoCorrectSettings.Holder.instance
                val ai_action = 3
                instance.data.put("ai_action", ai_action)
                val input_text = fragment.mEtInput.text.toString()
                instance.data.put("input_text", input_text)
                // The cast throws ClassCastException if viewModel is not a GrammarCheckViewModel.
                val input_text_normal = (fragment.viewModel as GrammarCheckViewModel).resultText
                instance.data.put("input_text_normal", input_text_normal)
                val result_text = fragment.tvResultText.text.toString()
                instance.data.put("result_text", result_text)
                val extData = (fragment.viewModel as GrammarCheckViewModel).grammarChanges
                // A null change list is stored as an empty list, so this key always holds a list.
                val result_extra_data = extData ?: arrayListOf<GrammarChangeEntry>()
                instance.data.put("result_extra_data", result_extra_data)

                fragment.context
                val isAdsRemoved = MyIabHelper.isAdsRemoved()
                if (!isAdsRemoved) {
                    SubscribeActivity.IntentFactory.launch(
                        fragment.context,
                        null,
                        "ai",
                        "from_ai_in_app",
                        "revise",
                        "grammar"
                    )
                } else {
                    // When the fragment has no context, apply is skipped and nothing starts.
                    fragment.context?.apply {
                        val intent = Intent(this, GrammarReviseActivity::class.java)
                        intent.putExtra("key_from", "from_app")
                        startActivity(intent)
                    }
                }
            }
            else -> {
                if (CollectionUtils.isFragmentAlive(fragment)) {
                    fragment.refreshRemainingTimes()
                }
            }
        }
    }


}
