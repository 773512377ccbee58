package fonts.keyboard.fontboard.stylish.ai

import actions.FragmentAction
import actions.FragmentCallback
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardTranspActivity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import preferences.SpUtils
import store.DataStore
import ui.SingleClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TranslationFragment : BaseAiFragment<TranslationViewModel>() {

    var languageDialog: AiLanguageDialog? = null
    var languageDialogFlag: Boolean = false

    private val sourceLanguageView: TextView? by lazy {
        requireView().findViewById<TextView>(R.id.text_source_lang)
    }

    private val targetLanguageView: TextView? by lazy {
        requireView().findViewById<TextView>(R.id.text_target_lang)
    }

    private val charLimitEnabled by lazy(TranslationLazyInitializer(this, 1))

    private val charLimitValue by lazy(TranslationLazyValueInitializer(this, 1))

    override val screenName: String
        get() = "TranslationFragment"

    override val layoutId: Int
        get() = R.layout.view_app_language_sel

    override val isCustomCharLimitEnabled: Boolean
        get() = charLimitEnabled as Boolean

    override fun getCharLimit(): Int {
        return if (isCustomCharLimitEnabled) (charLimitValue as Number).toInt() else 3000
    }

    override fun createViewModel(): AiViewModel {
        return ViewModelProvider(this).get(TranslationViewModel::class.java)
    }

    override fun initData() {}

    override fun onReloadClick() {
        kotlin.reflect.o_2.J(context, "ai_function", "trans", "reload")
        super.onReloadClick()
    }

    override fun onCopyClick() {
        kotlin.reflect.o_2.J(context, "ai_function", "trans", "copy")
        super.onCopyClick()
    }

    override fun onConfirmClick() {
        kotlin.reflect.o_2.J(context, "ai_function", "trans", "confirm")
        super.onConfirmClick()
    }

    override fun onLoadingStarted() {
        kotlin.reflect.o_2.M(context, "ai_function", "trans", "loading")
        super.onLoadingStarted()
    }

    override fun showEmptyState() {
        tonesTitle().setText(2132017319)
        tonesSubtitle().setText(2132017320)
        tonesContainer().visibility = View.VISIBLE
        tonesEmpty().visibility = View.GONE
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        languageDialogFlag = true
    }

    override fun onResultReceived(data: AiResultBean) {
        val ctx = context ?: return

        // Update free usage count
        val lastFreeTime = AiDateHelper.today()
        val app = com.google.android.lib.core.b_2.a()
        val freeTimesFromPrefs = SpUtils.getInt(app, -1, "free_times_ai")
        // The stored int packs date * 10 + remaining uses, for example 202405173 means 3 left on
        // that day. An older date resets the count to 3.
        var freeUsageCount = if (freeTimesFromPrefs != -1 && freeTimesFromPrefs / 10 >= lastFreeTime) {
            freeTimesFromPrefs % 10
        } else {
            val initialValue = lastFreeTime * 10 + 3
            SpUtils.putInt(app, initialValue, "free_times_ai")
            3
        }

        // The count is only decremented while it is above zero, so it never goes below 0 in
        // storage.
        if (freeUsageCount > 0) {
            freeUsageCount--
            val newCount = Math.max(freeUsageCount, 0)
            val countApp = com.google.android.lib.core.b_2.a()
            // The last digit holds the count, so a daily allowance above 9 would spill into the
            // date part.
            val dateTimesKey = AiDateHelper.today() * 10 + newCount
            SpUtils.putInt(countApp, dateTimesKey, "free_times_ai")
        }

        // Update remaining times display
        mFlRemainingTimes.visibility = if (!MyIabHelper.isAdsRemoved()) View.VISIBLE else View.GONE
        val remainingTimes = Math.max(freeUsageCount, 0)
        val remainingTimesStr = remainingTimes.toString()
        remainingTimesText().text = remainingTimesStr

        // Save selected languages
        val selectedSource = (getViewModel() as TranslationViewModel).sourceLanguage.value
        // Persisted languages are read back by restoreSavedState as the defaults on the next
        // start.
        if (selectedSource != null) {
            SpUtils.putString(ctx, "source_lang", selectedSource.code)
        }
        val selectedTarget = (getViewModel() as TranslationViewModel).targetLanguage.value
        if (selectedTarget != null) {
            SpUtils.putString(ctx, "target_lang", selectedTarget.code)
        }

        kotlin.reflect.o_2.M(getContext(), "ai_function", "trans", "result")
    }

    override fun bindContent() {
        super.bindContent()

        titleView().setText(2132017807)

        // Restore input text
        val viewModel = getViewModel() as TranslationViewModel
        val currentInput = viewModel.inputText
        if (currentInput != null) {
            // When the field was already restored from saved state, this skips overwriting the
            // user's text.
            if (!isInputRestored) {
                inputView().setText(currentInput)
            }
            if (currentInput.length > 0) {
                inputView().clearFocus()
            }
        }

        // Restore result text
        val resultText = viewModel.resultText
        if (!TextUtils.isEmpty(resultText)) {
            onResultReceivedPlaceholder()
            resultView().setText(resultText)
        }

        // Display language labels
        val sourceLang = viewModel.sourceLanguage.value
        if (sourceLang != null) {
            // The source label passes a context to getCode, while the target does not.
            sourceLanguageView?.text = sourceLang.getCode(context)
        }
        val targetLang = viewModel.targetLanguage.value
        if (targetLang != null) {
            targetLanguageView?.text = targetLang.getCode()
        }

        // Setup store listener
        val store = DataStore.Holder.INSTANCE
        // The store listener holds this fragment; onDestroyView clears it so the fragment is not
        // kept alive.
        store.listener = FragmentCallback(this, 9)

        val layout = mFlRemainingTimes
        val clickAction = FragmentAction(this, 6)
        ViewUtils.setOnClick(layout, clickAction)
    }

    override fun setupListButton(container: ViewGroup) {
        if (context != null) {
            val listBtn = listButton()
            listBtn?.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    kotlin.reflect.o_2.J(this@TranslationFragment.context, "ai_function", "trans", "list")
                    showLanguageDialog(null, null)
                }
            })
        }
    }

    override fun submitInput(inputText: String) {
        getViewModel().inputText = inputText
        getViewModel().resultText = ""

        // When this check fails, or the restricted check holds, the loading state runs and the
        // runnable fires after 300 ms, and the quota is not consulted.
        if (androidx.room.util.f_2.K(context)) {
            if (CollectionUtils.isRestricted(context)) {
                onLoadingStarted()
                getRootView().postDelayed(TranslationRunnable(this, 0), 300L)
                return
            }

            val isVip = MyIabHelper.isAdsRemoved()
            val app = com.google.android.lib.core.b_2.a()
            val serverDate = com.google.android.lib.core.b_2.a()
            // The date comes from the server value first, then the cached pref, then the device
            // clock as yyyyMMdd.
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
            // A day after the stored date resets the allowance to 3; the decrement happens only
            // once a result arrives.
            val freeUsageCount = if (freeTimesInternal == -1 || freeTimesInternal / 10 < dateTimes) {
                freeTimesInternal = dateTimes * 10 + 3
                SpUtils.putInt(app, freeTimesInternal, "free_times_ai")
                3
            } else {
                freeTimesInternal % 10
            }

            val textLength = inputView().text?.length ?: 0
            val isWithinCharLimit = textLength <= getCharLimit()
            // VIP users skip both the daily quota and the character limit.
            val needsSubscription = !isVip && (freeUsageCount <= 0 || !isWithinCharLimit)

            if (needsSubscription) {
                val freeType = if (!isWithinCharLimit) "character" else "freetimes"
                SubscribeActivity.start(context, null, "ai", "from_ai_in_app", freeType, "trans")
            }

            if (needsSubscription) {
                // The flag makes onResume retry the request once if the user returns as VIP.
                hasPendingRefresh = true
            } else {
                val sourceValue = (getViewModel() as TranslationViewModel).sourceLanguage.value
                val targetValue = (getViewModel() as TranslationViewModel).targetLanguage.value
                // Missing languages open the picker instead of sending the request.
                if (sourceValue != null && targetValue != null) {
                    if (inputText.isBlank()) {
                        Toast.makeText(context, 2132017200, Toast.LENGTH_SHORT).show()
                    } else {
                        getViewModel().submit(inputText)
                    }
                } else {
                    showLanguageDialog(null, null)
                }
            }
        } else {
            onLoadingStarted()
            getRootView().postDelayed(TranslationRunnable(this, 0), 300L)
        }
    }

    override fun restoreInstanceState(bundle: Bundle) {
        super.restoreInstanceState(bundle)
        val selectSource = bundle.getString("selectSource")
        val selectTarget = bundle.getString("selectTarget")
        // Both codes are needed; a single saved code is ignored.
        if (selectSource != null && selectTarget != null) {
            (getViewModel() as TranslationViewModel).sourceLanguage.value = Language(selectSource)
            (getViewModel() as TranslationViewModel).targetLanguage.value = Language(selectTarget)
        }
    }

    override fun restoreSavedState() {
        val savedSource = SpUtils.getString(context, "source_lang", "")
        val savedTarget = SpUtils.getString(context, "target_lang", "")
        // A null pref throws here; an empty string means nothing was saved.
        if (savedSource!!.length > 0) {
            (getViewModel() as TranslationViewModel).sourceLanguage.value = Language(savedSource)
        }
        if (savedTarget!!.length > 0) {
            (getViewModel() as TranslationViewModel).targetLanguage.value = Language(savedTarget)
        }

        val store = DataStore.Holder.INSTANCE

        // DataStore values override the prefs because they are applied later, and clear() makes
        // them one-shot.
        val inputText = store.get("input_text")
        if (inputText != null) {
            (getViewModel() as TranslationViewModel).inputText = inputText as String
        }

        val resultText = store.get("result_text")
        if (resultText != null) {
            (getViewModel() as TranslationViewModel).resultText = resultText as String
            hasRestoredResult = true
        }

        val sourceLanguage = store.get("source_lang")
        if (sourceLanguage != null) {
            (getViewModel() as TranslationViewModel).sourceLanguage.value = sourceLanguage as Language
        }

        val targetLanguage = store.get("target_lang")
        if (targetLanguage != null) {
            (getViewModel() as TranslationViewModel).targetLanguage.value = targetLanguage as Language
        }

        store.clear()

        // Final defaults are auto-detect for source, and Spanish for English systems, otherwise
        // English, for target.
        if ((getViewModel() as TranslationViewModel).sourceLanguage.value == null) {
            (getViewModel() as TranslationViewModel).sourceLanguage.value = Language("auto")
        }
        if ((getViewModel() as TranslationViewModel).targetLanguage.value == null) {
            val defaultTarget = if (LocaleUtils.isSystemEnglish()) "es" else "en"
            (getViewModel() as TranslationViewModel).targetLanguage.value = Language(defaultTarget)
        }
    }

    override fun openKeyboardSetup() {
        SetupKeyboardTranspActivity.start(activity, "from_trans")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        languageDialog?.dismissDialog()
        DataStore.Holder.INSTANCE.listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val selectedSource = (getViewModel() as TranslationViewModel).sourceLanguage.value
        if (selectedSource != null) {
            outState.putString("selectSource", selectedSource.code)
        }
        val selectedTarget = (getViewModel() as TranslationViewModel).targetLanguage.value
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
                // The picker value indexes straight into the language array, so it must stay
                // within its bounds.
                Language(sourceLanguages[sourceDialog.mNpvSourceLanguages.value]).code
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
                dialogTarget = Language(targetLanguages[targetDialog.mNpvTargetLanguages.value]).code
            }
            if (dialogTarget != null) {
                outState.putString("dialogSelectTarget", dialogTarget)
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            val dialogSelectSource = savedInstanceState.getString("dialogSelectSource")
            val dialogSelectTarget = savedInstanceState.getString("dialogSelectTarget")
            // The dialog is reopened only when both picker selections were saved.
            if (dialogSelectSource != null && dialogSelectTarget != null) {
                showLanguageDialog(dialogSelectSource, dialogSelectTarget)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment skips both the refresh and the pending retry, but the flag is still
        // cleared below.
        if (isHidden) return

        updateRemainingTimes()

        if (hasPendingRefresh) {
            if (MyIabHelper.isAdsRemoved()) {
                val inputText = inputView().text.toString()
                if (inputText.isNotBlank() &&
                    (getViewModel() as TranslationViewModel).sourceLanguage.value != null &&
                    (getViewModel() as TranslationViewModel).targetLanguage.value != null
                ) {
                    // This calls the base confirm directly, so the "confirm" event is not logged
                    // on this retry.
                    super.onConfirmClick()
                }
            }
        }
        // The flag is cleared whether or not the retry ran, so only one return visit can retry.
        hasPendingRefresh = false
    }

    fun showLanguageDialog(sourceKey: String?, targetKey: String?) {
        val dialog = AiLanguageDialog()
        languageDialog = dialog

        if (sourceKey != null && targetKey != null) {
            dialog.sourceCode = sourceKey
            dialog.targetCode = targetKey
        } else {
            val currentSource = (getViewModel() as TranslationViewModel).sourceLanguage.value
            val sourceFallback = currentSource?.code ?: Language("auto").code
            dialog.sourceCode = sourceFallback

            val currentTarget = (getViewModel() as TranslationViewModel).targetLanguage.value
            val targetFallback =
                currentTarget?.code ?: Language(if (LocaleUtils.isSystemEnglish()) "es" else "en").code
            dialog.targetCode = targetFallback
        }

        // The callbacks are attached after showDialog; a dismiss clears languageDialog so the
        // saved state stops reading its pickers.
        dialog.showDialog(childFragmentManager)
        dialog.onLanguagesSelected = AiActionCallback(this, 2)
        dialog.onDismissListener = object : OnDialogDismissListener {
            override fun onDismiss(dialog: BaseAiDialog) {
                languageDialog = null
            }
        }
    }

    fun updateRemainingTimes() {
        val context = com.google.android.lib.core.b_2.a()
        val freeTimes = AiDateHelper.today()
        val freeTimesValue = SpUtils.getInt(context, -1, "free_times_ai")

        // This repeats the reset rule used in submitInput, so the display shows 3 on a new day
        // even before any request.
        val times = if (freeTimesValue == -1 || freeTimesValue / 10 < freeTimes) {
            val resetValue = freeTimes * 10 + 3
            SpUtils.putInt(context, resetValue, "free_times_ai")
            3
        } else {
            freeTimesValue % 10
        }

        mFlRemainingTimes.visibility = if (!MyIabHelper.isAdsRemoved()) View.VISIBLE else View.GONE
        remainingTimesText().text = Math.max(times, 0).toString()
    }

    companion object {
        /**
         * Held in the companion, the flag is shared by all instances and outlives a recreated
         * fragment.
         */
        var hasPendingRefresh = false
    }
}
