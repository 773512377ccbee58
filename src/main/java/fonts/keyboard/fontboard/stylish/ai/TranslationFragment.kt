/*
 * Runs the translation screen on top of BaseAiFragment. It gathers the chosen languages from saved
 * state, a one-shot hand-over store and prefs, then gates each submit on a daily free-use quota
 * and a character limit before passing the text to TranslationViewModel. The quota is one int
 * pref, "free_times_ai", packed as day key * 10 + uses left; submitText, onResult and
 * updateRemainingTimes each reset it when the stored day is stale. The companion flag
 * hasPendingRefresh carries a blocked submit across the subscription screen to onResume. The open
 * language picker is tracked so its in-progress picks survive recreation.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.base.BaseClickListener
import app.flow.UnaryCallback
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardTranspActivity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import prefs.Analytics as SpUtils
import quota.AiQuota
import settings.AutoCorrectSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TranslationFragment : BaseAiFragment<TranslationViewModel>() {

    /**
     * Holds the open picker, or null. The dialog's dismiss listener clears it, and
     * onSaveInstanceState reads it to keep the current picker positions.
     */
    var languageDialog: TranslationPickerFragment? = null
    var languageDialogFlag: Boolean = false

    /**
     * Cast to TextView? in loadData, where it shows the source language code; the target view
     * below is used the same way for the target code.
     */
    val sourceLanguageView: Lazy<Any?> =
        lazy(TranslationLanguageViewSupplier(this, 0))

    val targetLanguageView: Lazy<Any?> =
        lazy(TargetLanguageOrCharLimitSupplier(this, 0))

    /**
     * Read as a Boolean by isCustomCharLimitEnabled, so the supplier must yield a Boolean or the
     * cast throws.
     */
    private val charLimitEnabled by lazy(TranslationLanguageViewSupplier(this, 1))

    /**
     * Read through Number only when the custom limit is on, so any numeric type works.
     */
    private val charLimitValue by lazy(TargetLanguageOrCharLimitSupplier(this, 1))

    override val screenName: String
        get() = "TranslationFragment"

    override fun getOptionLayoutRes(): Int {
        return R.layout.view_app_language_sel
    }

    val isCustomCharLimitEnabled: Boolean
        get() = charLimitEnabled as Boolean

    override val maxLength: Int
        get() = getCharLimit()

    /**
     * Without the custom limit, the cap is 3000. submitText compares input length with it, so 3000
     * characters pass and 3001 send a non-VIP user to subscription.
     */
    fun getCharLimit(): Int {
        return if (isCustomCharLimitEnabled) (charLimitValue as Number).toInt() else 3000
    }

    override fun createViewModel(): TranslationViewModel {
        return ViewModelProvider(this).get(TranslationViewModel::class.java)
    }

    fun initData() {}

    override fun onRetryClick() {
        kotlin.reflect.o_2.J(context, "ai_function", "trans", "reload")
        super.onRetryClick()
    }

    override fun onCopyClick() {
        kotlin.reflect.o_2.J(context, "ai_function", "trans", "copy")
        super.onCopyClick()
    }

    override fun onSubmitClick() {
        kotlin.reflect.o_2.J(context, "ai_function", "trans", "confirm")
        super.onSubmitClick()
    }

    override fun showLoading() {
        kotlin.reflect.o_2.M(context, "ai_function", "trans", "loading")
        super.showLoading()
    }

    /**
     * Shows the input area and hides flUnused, so this screen takes typed text rather than the
     * other option layout.
     */
    override fun setupOptions() {
        layoutUnused.value.setText(2132017319)
        layoutUnused2.value.setText(2132017320)
        flInputArea.value.visibility = View.VISIBLE
        flUnused.value.visibility = View.GONE
    }

    override fun initViews() {
        super.initViews()
        languageDialogFlag = true
    }

    /**
     * Spends one free use per result. It re-reads the packed counter against AiQuota.get() and
     * resets it to 3 uses when the stored day is older, then writes the day key * 10 + (count -
     * 1). Example: with day key D and stored D*10+2, the count goes 2 to 1, D*10+1 is stored and
     * the label shows 1.
     */
    override fun <T> onResult(data: AiResultBean<T>) {
        val ctx = context ?: return

        // Update free usage count
        val lastFreeTime = AiQuota.get()
        val app = com.google.android.lib.core.AppContext.a()
        val freeTimesFromPrefs = SpUtils.getInt(app, -1, "free_times_ai")
        // Dividing the stored value by 10 gives the day and the remainder gives the uses left. A
        // missing value (-1) or an older day counts as a fresh day with 3 uses.
        var freeUsageCount = if (freeTimesFromPrefs != -1 && freeTimesFromPrefs / 10 >= lastFreeTime) {
            freeTimesFromPrefs % 10
        } else {
            val initialValue = lastFreeTime * 10 + 3
            SpUtils.putInt(app, initialValue, "free_times_ai")
            3
        }

        // At zero the stored value is left as it is, so the count never goes negative.
        if (freeUsageCount > 0) {
            freeUsageCount--
            val newCount = Math.max(freeUsageCount, 0)
            val countApp = com.google.android.lib.core.AppContext.a()
            val dateTimesKey = AiQuota.get() * 10 + newCount
            SpUtils.putInt(countApp, dateTimesKey, "free_times_ai")
        }

        // Update remaining times display
        flContainer.visibility = if (!MyIabHelper.isAdsRemoved()) View.VISIBLE else View.GONE
        vHelperSpace.value.text = Math.max(freeUsageCount, 0).toString()

        // Save selected languages
        val selectedSource = viewModel.sourceLanguage.value
        if (selectedSource != null) {
            SpUtils.putString(ctx, "source_lang", selectedSource.code)
        }
        val selectedTarget = viewModel.targetLanguage.value
        if (selectedTarget != null) {
            SpUtils.putString(ctx, "target_lang", selectedTarget.code)
        }

        kotlin.reflect.o_2.M(getContext(), "ai_function", "trans", "result")
    }

    /**
     * Fills the views from ViewModel state that onInitState or restoreState set earlier, so it
     * must run after them.
     */
    override fun loadData() {
        super.loadData()

        ivBack.value.setText(2132017807)

        // Restore input text
        val viewModel = this.viewModel
        val currentInput = viewModel.sourceText
        if (currentInput != null) {
            // Skipped while isRestoring, so the input view's own restored text is not written
            // over.
            if (!isRestoring) {
                mEtInput.setText(currentInput)
            }
            if (currentInput.length > 0) {
                mEtInput.clearFocus()
            }
        }

        // Restore result text
        val resultText = viewModel.lastText
        // A non-empty lastText, such as one handed over in onInitState, is shown directly without
        // sending a new request.
        if (!TextUtils.isEmpty(resultText)) {
            showEmpty()
            tvResultText.setText(resultText)
        }

        // Display language labels
        val sourceLang = viewModel.sourceLanguage.value
        if (sourceLang != null) {
            (sourceLanguageView.value as TextView?)?.text = sourceLang.getCode(context)
        }
        val targetLang = viewModel.targetLanguage.value
        if (targetLang != null) {
            (targetLanguageView.value as TextView?)?.text = targetLang.getCode()
        }

        // Setup store listener
        val store = AutoCorrectSettings.Holder.INSTANCE
        // The asInput callback set here is cleared in onDestroyView, so the shared store does not
        // keep a reference to this fragment beyond its view.
        store.asInput = R6.d_2(this, 9)

        val layout = flContainer
        val clickAction = UnaryCallback(this, 6)
        with(ViewUtils) { layout.setOnClickAction { clickAction.invoke(it) } }
    }

    /**
     * The overlay click is wired only while a context exists. It opens the picker with null keys,
     * so the picker is seeded from the current ViewModel languages.
     */
    override fun attachOptions(container: ViewGroup) {
        if (context != null) {
            val listBtn = viewOverlay
            listBtn?.setOnClickListener(object : BaseClickListener() {
                override fun onSingleClick(v: View?) {
                    kotlin.reflect.o_2.J(this@TranslationFragment.context, "ai_function", "trans", "list")
                    showLanguageDialog(null, null)
                }
            })
        }
    }

    /**
     * Stores the input and clears lastText first, then takes exactly one path: a deferred error
     * display, the subscription screen, the language picker, a blank-input toast, or a hand-off to
     * the ViewModel.
     */
    override fun submitText(inputText: String) {
        viewModel.sourceText = inputText
        viewModel.lastText = ""

        // When f_2.K(context) is false, or the offline check is true, the same path runs: loading
        // is shown and DeferredTaskRunnable(this, 0) is posted on layoutError after 300 ms.
        if (androidx.room.util.f_2.K(context)) {
            if (CollectionUtils.isOfflineMode(context)) {
                showLoading()
                layoutError.postDelayed(DeferredTaskRunnable(this, 0), 300L)
                return
            }

            val isVip = MyIabHelper.isAdsRemoved()
            val app = com.google.android.lib.core.AppContext.a()
            val serverDate = com.google.android.lib.core.AppContext.a()
            // The day key comes from FontsKeyboardApp.serverDate, then the server_date_time pref,
            // then today's local date parsed from yyyyMMdd. Any value of zero or below falls
            // through to the next source.
            var dateTimes: Int = FontsKeyboardApp.serverDate
            if (dateTimes <= 0) {
                dateTimes = SpUtils.getInt(serverDate, -1, "server_date_time")
                if (dateTimes <= 0) {
                    val fmt = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    dateTimes = fmt.format(Date()).toInt()
                }
            }

            // Stored value is date * 10 + remaining free uses of that day
            var freeTimesInternal = SpUtils.getInt(app, -1, "free_times_ai")
            // A missing pref or an older day resets the counter. For example, with day key D and
            // stored (D-1)*10+0, the code writes D*10+3 and allows 3 uses.
            val freeUsageCount = if (freeTimesInternal == -1 || freeTimesInternal / 10 < dateTimes) {
                freeTimesInternal = dateTimes * 10 + 3
                SpUtils.putInt(app, freeTimesInternal, "free_times_ai")
                3
            } else {
                freeTimesInternal % 10
            }

            val textLength = mEtInput.text?.length ?: 0
            val isWithinCharLimit = textLength <= getCharLimit()
            // VIP users skip both checks. Everyone else needs at least one use left and input
            // within getCharLimit.
            val needsSubscription = !isVip && (freeUsageCount <= 0 || !isWithinCharLimit)

            if (needsSubscription) {
                // When both checks fail, "character" is sent as the reason because the length
                // check is tested first.
                val freeType = if (!isWithinCharLimit) "character" else "freetimes"
                SubscribeActivity.IntentFactory.launch(context, null, "ai", "from_ai_in_app", freeType, "trans")
            }

            // The flag lets onResume retry the submit once the subscription screen returns with
            // ads removed; nothing reaches the ViewModel now.
            if (needsSubscription) {
                hasPendingRefresh = true
            } else {
                val sourceValue = viewModel.sourceLanguage.value
                val targetValue = viewModel.targetLanguage.value
                // If either language is missing, the picker opens instead of submitting. Blank
                // input only shows a toast.
                if (sourceValue != null && targetValue != null) {
                    if (inputText.isBlank()) {
                        Toast.makeText(context, 2132017200, Toast.LENGTH_SHORT).show()
                    } else {
                        viewModel.onInputChanged(inputText)
                    }
                } else {
                    showLanguageDialog(null, null)
                }
            }
        } else {
            showLoading()
            layoutError.postDelayed(DeferredTaskRunnable(this, 0), 300L)
        }
    }

    /**
     * Both codes must be present; a single saved code is ignored and the ViewModel keeps its
     * current languages.
     */
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        val selectSource = bundle.getString("selectSource")
        val selectTarget = bundle.getString("selectTarget")
        if (selectSource != null && selectTarget != null) {
            viewModel.sourceLanguage.value = Language(selectSource)
            viewModel.targetLanguage.value = Language(selectTarget)
        }
    }

    override fun onInitState() {
        val savedSource = SpUtils.getString(context, "source_lang", "")
        val savedTarget = SpUtils.getString(context, "target_lang", "")
        if (savedSource!!.length > 0) {
            viewModel.sourceLanguage.value = Language(savedSource)
        }
        if (savedTarget!!.length > 0) {
            viewModel.targetLanguage.value = Language(savedTarget)
        }

        val store = AutoCorrectSettings.Holder.INSTANCE

        // Handed-over values override the prefs because they are applied later, and clear() makes
        // them one-shot.
        val inputText = store.get("input_text")
        if (inputText != null) {
            viewModel.sourceText = inputText as String
        }

        val resultText = store.get("result_text")
        if (resultText != null) {
            viewModel.lastText = resultText as String
            aiResultOk = true
        }

        val sourceLanguage = store.get("source_lang")
        if (sourceLanguage != null) {
            viewModel.sourceLanguage.value = sourceLanguage as Language
        }

        val targetLanguage = store.get("target_lang")
        if (targetLanguage != null) {
            viewModel.targetLanguage.value = targetLanguage as Language
        }

        store.clear()

        // Defaults apply only when neither prefs nor the store supplied a value: the source
        // becomes "auto", and the target becomes "es" on an English system and "en" otherwise.
        if (viewModel.sourceLanguage.value == null) {
            viewModel.sourceLanguage.value = Language("auto")
        }
        if (viewModel.targetLanguage.value == null) {
            val defaultTarget = if (LocaleUtils.isSystemEnglish()) "es" else "en"
            viewModel.targetLanguage.value = Language(defaultTarget)
        }
    }

    override fun onInputDismissed() {
        SetupKeyboardTranspActivity.start(activity, "from_trans")
    }

    /**
     * Dismisses any open picker and drops the store callback set in loadData.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        languageDialog?.dismissSafely()
        AutoCorrectSettings.Holder.INSTANCE.asInput = null
    }

    /**
     * Saves the committed languages under selectSource and selectTarget for restoreState. It also
     * saves an open dialog's current picks under the dialog keys for onViewStateRestored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val selectedSource = viewModel.sourceLanguage.value
        if (selectedSource != null) {
            outState.putString("selectSource", selectedSource.code)
        }
        val selectedTarget = viewModel.targetLanguage.value
        if (selectedTarget != null) {
            outState.putString("selectTarget", selectedTarget.code)
        }

        // Keep the languages currently picked in an open dialog
        val sourceDialog = languageDialog
        if (sourceDialog != null) {
            val sourceLanguages = sourceDialog.sourceLanguages
            val dialogSource = if (sourceLanguages == null) {
                null
            } else {
                // The picker value is an index into sourceLanguages, and the chosen entry is
                // wrapped in Language to get its code. A null list means nothing is saved for this
                // side.
                Language(sourceLanguages[sourceDialog.sourceLanguagePicker.value]).code
            }
            if (dialogSource != null) {
                outState.putString("dialogSelectSource", dialogSource)
            }
        }
        val targetDialog = languageDialog
        if (targetDialog != null) {
            var dialogTarget: String? = null
            val targetLanguages = targetDialog.targetLanguages
            if (targetLanguages != null) {
                dialogTarget = Language(targetLanguages[targetDialog.targetLanguagePicker.value]).code
            }
            if (dialogTarget != null) {
                outState.putString("dialogSelectTarget", dialogTarget)
            }
        }
    }

    /**
     * Reopens the picker only when both dialog codes were saved, seeding it with those codes
     * rather than with the ViewModel's languages.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            val dialogSelectSource = savedInstanceState.getString("dialogSelectSource")
            val dialogSelectTarget = savedInstanceState.getString("dialogSelectTarget")
            if (dialogSelectSource != null && dialogSelectTarget != null) {
                showLanguageDialog(dialogSelectSource, dialogSelectTarget)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment returns here, before the flag is cleared, so a pending retry waits for
        // a later visible resume.
        if (isHidden) return

        updateRemainingTimes()

        if (hasPendingRefresh) {
            if (MyIabHelper.isAdsRemoved()) {
                val inputText = mEtInput.text.toString()
                if (inputText.isNotBlank() &&
                    viewModel.sourceLanguage.value != null &&
                    viewModel.targetLanguage.value != null
                ) {
                    // Calls super.onSubmitClick directly, which bypasses this class's override and
                    // its o_2.J call.
                    super.onSubmitClick()
                }
            }
        }
        // Cleared on every visible resume whether or not a retry ran, so a user who still lacks ad
        // removal is not resubmitted later.
        hasPendingRefresh = false
    }

    /**
     * Explicit keys from restored state take priority over the ViewModel. Without them, the same
     * defaults as onInitState fill any missing language.
     */
    fun showLanguageDialog(sourceKey: String?, targetKey: String?) {
        val dialog = TranslationPickerFragment()
        languageDialog = dialog

        if (sourceKey != null && targetKey != null) {
            dialog.initialSourceCode = sourceKey
            dialog.initialTargetCode = targetKey
        } else {
            val currentSource = viewModel.sourceLanguage.value
            val sourceFallback = currentSource?.code ?: Language("auto").code
            dialog.initialSourceCode = sourceFallback

            val currentTarget = viewModel.targetLanguage.value
            val targetFallback =
                currentTarget?.code ?: Language(if (LocaleUtils.isSystemEnglish()) "es" else "en").code
            dialog.initialTargetCode = targetFallback
        }

        // Callbacks are assigned right after showDialog. On dismiss, languageDialog is set back to
        // null, so later saves stop reading picker positions.
        dialog.showDialog(childFragmentManager)
        dialog.languageState = DispatchingFunction(this, 2)
        dialog.listener = object : DismissListener {
            override fun onDismiss(dialog: AiPickerDialogFragment) {
                languageDialog = null
            }
        }
    }

    /**
     * Reads and resets the packed counter the same way onResult does, keyed by AiQuota.get(), but
     * never spends a use. It only shows the count and hides flContainer for ad-free users.
     */
    fun updateRemainingTimes() {
        val context = com.google.android.lib.core.AppContext.a()
        val freeTimes = AiQuota.get()
        val freeTimesValue = SpUtils.getInt(context, -1, "free_times_ai")

        val times = if (freeTimesValue == -1 || freeTimesValue / 10 < freeTimes) {
            val resetValue = freeTimes * 10 + 3
            SpUtils.putInt(context, resetValue, "free_times_ai")
            3
        } else {
            freeTimesValue % 10
        }

        flContainer.visibility = if (!MyIabHelper.isAdsRemoved()) View.VISIBLE else View.GONE
        vHelperSpace.value.text = Math.max(times, 0).toString()
    }

    companion object {
        /**
         * Kept in the companion, so the flag survives the subscription activity round-trip even if
         * a new fragment instance handles onResume.
         */
        @JvmField
        var hasPendingRefresh = false
    }
}
