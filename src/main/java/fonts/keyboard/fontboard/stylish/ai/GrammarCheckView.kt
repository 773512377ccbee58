/*
 * Drives the grammar-check panel of the keyboard's AI view. requestAIApi checks the result of
 * f_2.K, offline mode, a subscription-or-free-use check and input length before handing the text
 * to the view model. Results arrive through onSuccess or onNoMistakes, and each of them spends one
 * free use from the counter stored under "free_times_ai". That counter resets to three uses
 * whenever its tens fall below AiQuota.get(). The option view opens GrammarReviseActivity and
 * jumpToApp opens AiActivity; both first copy the input, normalized text, result and grammar
 * changes into the shared AutoCorrectSettings data map.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils.setOnClickAction
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import kotlinx.coroutines.launch
import prefs.Analytics
import quota.AiQuota
import settings.AutoCorrectSettings
import kotlin.math.max

@Keep
class GrammarCheckView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAiView<GrammarCheckViewModel>(context, attrs, defStyleAttr) {

    var mIvReviseVip: ImageView? = null
    var mIvReviseEdit: ImageView? = null
    var mTvRevise: TextView? = null
    private var mTvReviseAmount: TextView? = null

    /**
     * Each access goes through ViewModelProvider with this view as owner; after the first
     * creation, the provider returns the instance already kept in that owner's store.
     */
    override val viewModel: GrammarCheckViewModel
        get() =
            ViewModelProvider(this)[GrammarCheckViewModel::class.java]

    override val optionLayoutId: Int
        get() = R.layout.view_keyboard_grammar_revise

    /**
     * The same value 3 is written as "ai_action" in jumpToRevise and passed to
     * AiActivity.createIntent in jumpToApp.
     */
    override val action: Int
        get() = 3

    /**
     * Empty extras, so a factory that reads creation extras gets none from this view.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun initViews() {
        super.initViews()
    }

    /**
     * Returns true only when MyIabHelper.isAdsRemoved() is true. Otherwise it starts the
     * subscription screen tagged "revise"/"grammar"; the new-task flag lets startActivity work
     * from a context that is not an Activity.
     */
    private fun checkIapForRevise(): Boolean {
        val hasIap = MyIabHelper.isAdsRemoved()
        if (!hasIap) {
            SubscribeActivity.IntentFactory.createIntent(context, "revise", "grammar")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .let { context.startActivity(it) }
        }
        return hasIap
    }

    fun jumpToRevise() {
        kotlin.reflect.o_2.J(context, "ai_entrance", "grammar", "revise")

        // The shared data map is filled before the subscription check, so it holds the current
        // texts and changes even when the subscription screen opens instead. A null change list is
        // stored as an empty list.
        AutoCorrectSettings.Holder.INSTANCE.apply {
            data["ai_action"] = 3
            data["input_text"] = mAiViewModel.inputText
            data["input_text_normal"] = mAiViewModel.normalizedText
            data["result_text"] = mAiViewModel.resultText
            data["result_extra_data"] = mAiViewModel.grammarChanges ?: arrayListOf<Any>()
        }

        if (!checkIapForRevise()) return
        context?.let {
            val intent = Intent(it, GrammarReviseActivity::class.java).apply {
                putExtra("key_from", "from_keyboard")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
    }

    private fun reduceAndUpdateFreeTimes() {
        val context = com.google.android.lib.core.AppContext.a()
        val amount = AiQuota.get()
        // The stored value keeps dailyLimit() * 10 plus the remaining free uses in its last digit
        val stored = Analytics.getInt(context, -1, "free_times_ai")
        // Example with AiQuota.get() = 5: a missing value (-1) or a stored 42 (42 / 10 = 4 < 5) is
        // replaced by 53, leaving three uses; a stored 52 gives 52 % 10 = 2.
        val remaining = if (stored == -1 || stored / 10 < amount) {
            val total = amount * 10 + 3
            Analytics.putInt(context, total, "free_times_ai")
            3
        } else {
            stored % 10
        }
        // Only a positive count is spent: with 2 left and a quota of 5 it writes 51. At 0 nothing
        // is written, so the digit never goes below zero. After each write the asInput callback is
        // invoked with null.
        remaining.takeIf { it > 0 }?.let {
            val context = com.google.android.lib.core.AppContext.a()
            val amount = AiQuota.get()
            val total = amount * 10 + max(it - 1, 0)
            Analytics.putInt(context, total, "free_times_ai")
            AutoCorrectSettings.Holder.INSTANCE.asInput?.invoke(null)
        }
    }

    /**
     * Runs the same read-or-reset as reduceAndUpdateFreeTimes without spending a use, so the first
     * call for a new quota value stores three uses. Returns true when isAdsRemoved() is true or at
     * least one free use remains; otherwise it opens the subscription screen tagged "freetimes".
     */
    fun checkIap(): Boolean {
        val context = com.google.android.lib.core.AppContext.a()
        val amount = AiQuota.get()
        val stored = Analytics.getInt(context, -1, "free_times_ai")
        val remaining = if (stored == -1 || stored / 10 < amount) {
            val total = amount * 10 + 3
            Analytics.putInt(context, total, "free_times_ai")
            3
        } else {
            stored % 10
        }
        val ignore = remaining > 0
        val isPro = MyIabHelper.isAdsRemoved() || ignore
        if (!isPro) {
            SubscribeActivity.IntentFactory.createIntent(this.context, "freetimes", "grammar")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .let { this.context.startActivity(it) }
        }
        return isPro
    }

    override fun createOptionView(optionPlaceholder: ViewGroup) {
            mTvRevise = mOptionView?.findViewById(R.id.tv_grammar_revise)
            mIvReviseVip = mOptionView?.findViewById(R.id.iv_grammar_revise_vip)
            mIvReviseEdit = mOptionView?.findViewById(R.id.iv_grammar_revise_edit)
            mTvReviseAmount = mOptionView?.findViewById(R.id.tv_revise_amount)
            // Tapping anywhere on the option view goes to jumpToRevise, which itself checks the
            // subscription.
            mOptionView?.setOnClickAction {
                jumpToRevise()
            }
            // repeatOnLifecycle reruns the block each time the lifecycle reaches STARTED, so the
            // badge and padding are refreshed when the view comes back, for example from the
            // subscription screen.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    context?.run {
                        // Subscribers see the edit icon instead of the VIP badge, and the revise
                        // label's end padding switches between the dp_34 and dp_38 dimensions.
                        if (MyIabHelper.isAdsRemoved()) {
                            mIvReviseVip?.visibility = View.GONE
                            mIvReviseEdit?.visibility = View.VISIBLE
                            mTvRevise?.let {
                                it.setPadding(
                                    it.paddingLeft,
                                    it.paddingTop,
                                    resources.getDimensionPixelSize(R.dimen.dp_34),
                                    it.paddingBottom
                                )
                            }
                        } else {
                            mIvReviseVip?.visibility = View.VISIBLE
                            mIvReviseEdit?.visibility = View.GONE
                            mTvRevise?.let {
                                it.setPadding(
                                    it.paddingLeft,
                                    it.paddingTop,
                                    resources.getDimensionPixelSize(R.dimen.dp_38),
                                    it.paddingBottom
                                )
                            }
                        }
                    }
                }
            }
    }

    override fun jumpToApp(result: String) {
        super.jumpToApp(result)
        kotlin.reflect.o_2.J(context, "ai_entrance", "grammar", "view more")
        // Unlike jumpToRevise, this does not set "ai_action", stores the given result rather than
        // the view model's resultText, and opens AiActivity without a subscription check.
        AutoCorrectSettings.Holder.INSTANCE.apply {
            data["input_text"] = mAiViewModel.inputText
            data["input_text_normal"] = mAiViewModel.normalizedText
            data["result_text"] = result
            data["result_extra_data"] = mAiViewModel.grammarChanges ?: arrayListOf<Any>()
        }
        AiActivity.createIntent(context, 3, "from_keyboard")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .let { context.startActivity(it) }
    }

    /**
     * A no-mistakes outcome spends a free use just as a result does.
     */
    override fun onNoMistakes() {
        super.onNoMistakes()
        reduceAndUpdateFreeTimes()
    }

    override fun onReload() {
        kotlin.reflect.o_2.J(context, "ai_entrance", "grammar", "reload")
        super.onReload()
    }

    override fun onLoading() {
        kotlin.reflect.o_2.M(context, "ai_entrance", "grammar", "loading")
        super.onLoading()
    }

    override fun sendClickNoMistakesEvent() {
        kotlin.reflect.o_2.J(context, "ai_entrance", "grammar", "bravo")
    }

    override fun sendShowNoMistakesEvent() {
        kotlin.reflect.o_2.M(context, "ai_entrance", "grammar", "bravo")
    }

    override fun <T> onSuccess(data: AiResultBean<T>) {
        super.onSuccess(data)
        kotlin.reflect.o_2.M(context, "ai_entrance", "grammar", "result")
        // as? yields null when extData is not a List, so the amount shown falls back to 0; element
        // types are not checked here.
        mAiViewModel.grammarChanges = data.extData as? List<GrammarChangeEntry>
        val changesSize = mAiViewModel.grammarChanges?.size ?: 0
        mTvReviseAmount?.text = "$changesSize"
        reduceAndUpdateFreeTimes()
    }

    override fun onApplyClick(result: String) {
        kotlin.reflect.o_2.J(context, "ai_entrance", "grammar", "apply")
        super.onApplyClick(result)
    }

    /**
     * Order matters: the view model's texts are reset first, then the f_2.K result and offline
     * mode are checked, then checkIap. As a result, blank input with no free uses left still opens
     * the subscription screen.
     */
    override fun requestAIApi(inputText: String) {
        mAiViewModel.apply {
            this.inputText = inputText
            resultText = ""
        }
        val networkAvailable = androidx.room.util.f_2.K(context)
        val blocked = networkAvailable && CollectionUtils.isOfflineMode(context)
        // blocked is true only when networkAvailable is true and offline mode is on. In either
        // failing case the loading state is shown and showError follows 300 ms later.
        if (!networkAvailable || blocked) {
            onLoading()
            mClResultError.postDelayed({
                showError()
            }, 300)
            return
        }
        if (!checkIap()) return
        // Blank input emits Loading then Stopped and sends no request.
        if (inputText.isBlank()) {
            lifecycleScope.launch {
                mAiViewModel.uiStateFlow.emit(AiState.Loading())
                mAiViewModel.uiStateFlow.emit(AiState.Stopped)
            }
            return
        }
        // Input of 501 or more characters emits Loading then Error; input of exactly 500 is still
        // submitted.
        if (inputText.length > 500) {
            lifecycleScope.launch {
                mAiViewModel.uiStateFlow.emit(AiState.Loading())
                mAiViewModel.uiStateFlow.emit(AiState.Error())
            }
            return
        }
        mAiViewModel.submit(inputText)
    }
}
