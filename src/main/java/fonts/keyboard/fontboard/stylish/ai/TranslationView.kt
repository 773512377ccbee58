/*
 * Shows the translation panel of the keyboard's AI feature. It has three parts: a strip that shows
 * the chosen languages, a full-size language picker placed into the container that fullContainer
 * supplies, and the request path into TranslationViewModel. Confirming the picker stores both
 * languages in the view model and runs requestAIApi again on the current input. requestAIApi
 * checks connectivity, the free-use counter or subscription, the chosen languages and blank input
 * before it passes the text to onInputChanged. A successful result saves the language codes that
 * initViews reads back next time, and it spends one free use from the counter that checkIap reads.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean
import fonts.keyboard.fontboard.stylish.common.utils.ConnectivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import app.base.BaseClickListener
import kotlinx.coroutines.launch
import prefs.Analytics
import quota.AiQuota
import settings.AutoCorrectSettings
import kotlin.math.max

@Keep
class TranslationView : BaseAiView<TranslationViewModel> {

    /**
     * Maximum input length, in characters, for a user who has not removed ads; checkIap compares
     * the input against it through charLimit.
     */
    private val mTransCharLimit by lazy {
        3000
    }

    private val charLimit: Int
        get() = mTransCharLimit

    /**
     * The source and target labels in the option view show the chosen language codes. They are
     * bound in initViews and updated when the picker is confirmed.
     */
    private var mTvSelSourceLang: TextView? = null

    private var mTvSelTargetLang: TextView? = null

    /**
     * Created once on first use and reused by every showPickerView call, so it is removed and
     * added again rather than rebuilt.
     */
    val mTranslationPickerView by lazy {
        initLazyValue(this)
    }


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Called when this view goes GONE, so the picker does not stay on screen after the panel
     * closes; does nothing when the container is missing or already empty.
     */
    private fun hidePickView() {
        val group = fullContainer?.invoke() as? ViewGroup
        if (null != group && group.childCount > 0) {
            group.removeAllViews()
        }
    }

    /**
     * Replaces the container's contents with the picker at full size. When the view model holds no
     * language, the picker is given auto as the source, and es under a Spanish locale or en
     * otherwise as the target.
     */
    private fun showPickerView() {
        val group = fullContainer?.invoke()
        if (null != group) {
            if (group.childCount > 0) {
                group.removeAllViews()
            }
            group.addView(mTranslationPickerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            group.requestLayout()


            mTranslationPickerView.apply {
                sourceLang = {
                    mAiViewModel.sourceLang.value ?: Language("auto")
                }
                targetLang = {
                    mAiViewModel.targetLang.value ?: Language(if (LocaleUtils.isSpanishLocale()) "es" else "en")
                }
                refreshData()
                onPickerConfirm = { first, second ->
                    onLanguagesChanged(this@TranslationView, group, first, second)
                }
            }
        }
    }

    /**
     * Returns true when ads are removed, or when free uses remain and the input is shorter than
     * charLimit. Otherwise it starts SubscribeActivity as a new task and returns false; it never
     * spends a use itself.
     */
    fun checkIap(): Boolean {
        val context = com.google.android.lib.core.AppContext.a()
        val quota = AiQuota.get()
        // Stored value is quota * 10 plus the remaining free uses in the last digit
        val freeTimesAi = Analytics.getInt(context, -1, "free_times_ai")
        val freeTimes: Int
        // The counter is reset to 3 when nothing is stored (-1) or the stored quota is below the
        // current one. For example, with quota 2 a stored 21 gives 1 free use, while a stored 13
        // is rewritten as 23 and gives 3.
        if (freeTimesAi != -1 && freeTimesAi / 10 >= quota) {
            freeTimes = freeTimesAi % 10
        } else {
            freeTimes = 3
            Analytics.putInt(context, quota * 10 + 3, "free_times_ai")
        }
        val overLimit = (inputText?.invoke()?.length ?: 0) < charLimit
        val hasQuota = freeTimes > 0
        val isHas = MyIabHelper.isAdsRemoved() || (hasQuota && overLimit)

        if (!isHas) {
            // The reason passed is freetimes when the input fit the limit, meaning the block came
            // from running out of uses, and character when the input was too long.
            val intent: Intent = SubscribeActivity.IntentFactory.createIntent(this.context, if (overLimit) "freetimes" else "character", "trans")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.context.startActivity(intent)
        }
        return isHas
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Restores the languages from the last successful result; an empty saved code leaves the view
     * model's value as it was. The labels are then filled from whatever the view model holds.
     */
    override fun initViews() {
        super.initViews()
        mTvSelSourceLang = mOptionView?.findViewById(R.id.tv_sel_source_lang)
        mTvSelTargetLang = mOptionView?.findViewById(R.id.tv_sel_target_lang)

        val sourceLangCode = Analytics.getString(context, "source_lang_keyboard", "")
        val targetLangCode = Analytics.getString(context, "target_lang_keyboard", "")

        if (sourceLangCode!!.isNotEmpty()) {
            mAiViewModel.sourceLang.value = Language(sourceLangCode)
        }
        if (targetLangCode!!.isNotEmpty()) {
            mAiViewModel.targetLang.value = Language(targetLangCode)
        }

        mAiViewModel.sourceLang.value?.let {
            mTvSelSourceLang?.text = it.getCode(context)
        }
        mAiViewModel.targetLang.value?.let {
            mTvSelTargetLang?.text = it.getCode()
        }
    }

    /**
     * The whole option view acts as the button that opens the language picker.
     */
    override fun createOptionView(optionPlaceholder: ViewGroup) {
        mOptionView?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                kotlin.reflect.o_2.J(context, "ai_entrance", "trans", "list")
                showPickerView()
            }
        })
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.GONE) {
            hidePickView()
        }
    }

    override val optionLayoutId: Int
        get() = R.layout.view_keyboard_language_sel

    /**
     * The same action value, 1, is passed to AiActivity in jumpToApp.
     */
    override val action: Int
        get() = 1

    override val viewModel: TranslationViewModel
        get() = ViewModelProvider(this)[TranslationViewModel::class.java]

    /**
     * Records the input as sourceText and clears lastText before any check, so jumpToApp sends
     * this input even when the request is blocked. When the f_2.K check fails or offline mode is
     * on, it shows loading and posts showError 300 ms later instead of making a request.
     */
    override fun requestAIApi(input: String) {
        mAiViewModel.sourceText = input
        mAiViewModel.lastText = ""

        if (androidx.room.util.f_2.K(context) && !ConnectivityUtils.isOfflineMode(context)) {
            if (!checkIap()) return

            val source = mAiViewModel.sourceLang.value
            val target = mAiViewModel.targetLang.value

            // Missing languages send the user to the picker, whose confirm handler calls this
            // method again.
            if (null == source || null == target) {
                showPickerView()
                return
            }

            // Blank input emits Loading and then Stopped at once, so the UI leaves its loading
            // state with no request made and no use spent.
            if (input.isBlank()) {
                lifecycleScope.launch {
                    mAiViewModel.uiStateFlow.emit(AiState.Loading())
                    mAiViewModel.uiStateFlow.emit(AiState.Stopped)
                }
                return
            }

            mAiViewModel.onInputChanged(input)
        } else {
            onLoading()

            mClResultError.postDelayed({ notifyRequestError(this) }, 300)
        }
    }

    override fun onLoading() {
        kotlin.reflect.o_2.M(context, "ai_entrance", "trans", "loading")
        super.onLoading()
    }

    /**
     * After the base handling, saves both language codes for initViews and spends one free use,
     * applying checkIap's reset rule first. For example, a stored 23 with quota 2 gives 3 uses and
     * is saved as 22. Nothing is written when no uses remain, and the isAdsRemoved state is not
     * checked here.
     */
    override fun <T> onSuccess(data: AiResultBean<T>) {
        super.onSuccess(data)

        val sourceLang = mAiViewModel.sourceLang.value
        if (null != sourceLang) {
            Analytics.putString(context, "source_lang_keyboard", sourceLang.getCode())
        }
        val targetLang = mAiViewModel.targetLang.value
        if (null != targetLang) {
            Analytics.putString(context, "target_lang_keyboard", targetLang.getCode())
        }
        kotlin.reflect.o_2.M(context, "ai_entrance", "trans", "result")

        val context = com.google.android.lib.core.AppContext.a()
        val quota = AiQuota.get()
        val freeTimesAi = Analytics.getInt(context, -1, "free_times_ai")
        var freeTimes: Int
        if (freeTimesAi != -1 && freeTimesAi / 10 >= quota) {
            freeTimes = freeTimesAi % 10
        } else {
            freeTimes = 3
            Analytics.putInt(context, quota * 10 + 3, "free_times_ai")
        }
        if (freeTimes > 0) {
            freeTimes--
            Analytics.putInt(
                com.google.android.lib.core.AppContext.a(), AiQuota.get() * 10 + max(freeTimes, 0), "free_times_ai"
            )
            AutoCorrectSettings.Holder.instance.asInput?.invoke(null)
        }
    }

    /**
     * Passes the source text, the result and both languages through AutoCorrectSettings' inputMap
     * under fixed keys, then opens AiActivity as a new task with action 1 and from_keyboard.
     */
    override fun jumpToApp(result: String) {
        kotlin.reflect.o_2.J(context, "ai_entrance", "trans", "view more")

        super.jumpToApp(result)

        val settings = AutoCorrectSettings.Holder.instance
        settings.inputMap["input_text"] = mAiViewModel.sourceText
        settings.inputMap["result_text"] = result
        settings.inputMap["source_lang"] = mAiViewModel.sourceLang.value
        settings.inputMap["target_lang"] = mAiViewModel.targetLang.value
        val context = context
        val intent = AiActivity.IntentHelper.createIntent(context, 1, "from_keyboard")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun onApplyClick(result: String) {
        kotlin.reflect.o_2.J(context, "ai_entrance", "trans", "apply")

        super.onApplyClick(result)
    }

    override fun onReload() {
        kotlin.reflect.o_2.J(context, "ai_entrance", "trans", "reload")
        super.onReload()
    }

    companion object {
        /** The language picker shown in the keyboard's full container. */
        @JvmStatic
        fun initLazyValue(view: TranslationView): TranslationPickerView {
            return TranslationPickerView(view.context)
        }

        /** The error page shown 300 ms after a request that could not be sent. */
        @JvmStatic
        fun notifyRequestError(view: TranslationView) {
            view.showError()
        }

        /**
         * The picker's confirm: shows both codes, closes the picker in group, stores the languages
         * and translates the current input again.
         */
        @JvmStatic
        fun onLanguagesChanged(view: TranslationView, group: FrameLayout, first: Language, second: Language) {
            view.mTvSelSourceLang?.text = first.getCode(view.context)
            view.mTvSelTargetLang?.text = second.getCode()


            // The picker is closed first; then the new languages are stored and the
            // current input, or an empty string when inputText is unset, is translated
            // straight away.
            group.removeAllViews()
            group.requestLayout()

            view.mAiViewModel.sourceLang.value = first
            view.mAiViewModel.targetLang.value = second

            val input = view.inputText?.invoke() ?: ""
            view.requestAIApi(input)
        }
    }
}
