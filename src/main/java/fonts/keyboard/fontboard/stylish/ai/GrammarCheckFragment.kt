/*
 * Runs the grammar-check screen of the AI feature on top of BaseAiFragment. Text enters through
 * submitText, which lets it through only with a daily free use left or the ads-removed purchase.
 * Results come back through onResult, which stores the GrammarChangeEntry list in
 * GrammarCheckViewModel and shows its count. The quota lives in one preference, "free_times_ai",
 * packed as day index * 10 + remaining uses. submitText, consumeFreeTime and refreshRemainingTimes
 * each decode it the same way and reset it to 3 when it is missing or stale. Handed-over state
 * arrives through the AutoCorrectSettings singleton in onInitState, and the companion fields carry
 * data across view recreation and a trip to the subscribe screen.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import action.ViewClickAction
import androidx.lifecycle.ViewModelProvider
import settings.AutoCorrectSettings
import com.google.android.lib.core.AppContext
import app.dispatch.DispatchRunnable
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardTranspActivity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import prefs.Analytics
import quota.AiQuota
import kotlin.reflect.o_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GrammarCheckFragment : BaseAiFragment<GrammarCheckViewModel>() {

    /**
     * Views from the inflated revise layout, set in attachOptions and null until then, so
     * updateUpgradeViews and onResult reach them only through safe calls.
     */
    var reviseText: TextView? = null
    var vipIcon: ImageView? = null
    var editIcon: ImageView? = null
    var reviseAmount: TextView? = null

    /**
     * Spends one free use whenever a result is shown while the fragment is attached.
     */
    override fun showResult() {
        super.showResult()
        val context = context
        if (context != null) {
            consumeFreeTime()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onInitState() {
        // Every key is taken out with remove and the store is cleared at the end, so handed-over
        // values apply once and never reach a later screen.
        val settings = AutoCorrectSettings.Holder.INSTANCE
        // A value of another type under this key makes the cast throw ClassCastException.
        val inputText = settings.remove("input_text") as String?

        if (inputText != null) {
            viewModel.sourceText = inputText
        }

        val regularText = settings.remove("input_text_normal") as String?
        if (regularText != null) {
            viewModel.resultText = regularText
        }

        val output = settings.remove("result_text") as String?
        if (output != null) {
            viewModel.lastText = output
            aiResultOk = true
        }

        // The generic cast is unchecked: only the List itself is checked here, not its element
        // type.
        val extra = settings.remove("result_extra_data") as List<GrammarChangeEntry>?
        if (extra != null) {
            (viewModel as GrammarCheckViewModel).grammarChanges = extra
        }

        settings.clear()
    }

    override val maxLength: Int get() {
        return 500
    }

    override val screenName: String
        get() = "GrammarCheckFragment"

    @Suppress("UNCHECKED_CAST")
    override fun <T> onResult(result: AiResultBean<T>) {
        val model = viewModel as GrammarCheckViewModel
        // Safe cast: extData that is not a List becomes null, and the count below then shows 0.
        model.grammarChanges =
            result.extData as? List<GrammarChangeEntry>

        if (context != null) {
            consumeFreeTime()
            reviseAmount?.text =
                ((viewModel as GrammarCheckViewModel).grammarChanges?.size ?: 0).toString()

            updateUpgradeViews()

            o_2.M(
                context,
                "ai_function",
                "grammar",
                "result"
            )
        }
    }

    /**
     * Starts a new check by dropping earlier changes and result first, so a refused or unsent
     * request never leaves stale data in the view model.
     */
    override fun submitText(text: String) {
        (viewModel as GrammarCheckViewModel).grammarChanges = null
        viewModel.sourceText = text
        viewModel.lastText = ""

        if (androidx.room.util.f_2.K(context)
            && !CollectionUtils.isOfflineMode(context)
        ) {
            val isAdsRemoved = MyIabHelper.isAdsRemoved()
            var isQualified = false
            val appContext = AppContext.a()
            // Day index for the quota: FontsKeyboardApp.serverDate if positive, else the stored
            // "server_date_time" if positive, else today's local date as a yyyyMMdd number.
            val todayDateIndex =
                AppContext.a().let { ctx ->
                    val cachedIndex = FontsKeyboardApp.serverDate
                    if (cachedIndex > 0) cachedIndex else {
                        val dateFromStorage = Analytics.getInt(ctx, -1, "server_date_time")
                        if (dateFromStorage > 0) dateFromStorage else {
                            SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                                .format(Date()).toInt()
                        }
                    }
                }

            val packedData =
                Analytics.getInt(appContext, -1, "free_times_ai")

            val remaining: Int
            // For a day index of 7 with 2 uses left, the stored 72 gives 72 / 10 = 7 and 72 % 10 =
            // 2. A missing value (-1) or an earlier day resets to 3 and writes that back, while a
            // later stored day keeps its count.
            val storedDate = packedData / 10
            if (packedData != -1 && storedDate >= todayDateIndex) {
                remaining = packedData % 10
            } else {
                remaining = 3
                Analytics.putInt(
                    appContext,
                    todayDateIndex * 10 + remaining,
                    "free_times_ai"
                )
            }

            // Owners of the ads-removed purchase are never limited; everyone else needs at least
            // one use left.
            if (isAdsRemoved || remaining > 0) {
                isQualified = true
            }
            if (!isQualified) {
                // Out of uses: the subscribe screen opens, and needsSubmit remembers the request
                // so onResume can send it if the purchase went through.
                SubscribeActivity.IntentFactory.launch(context, null, "ai", "from_ai_in_app", "freetimes", "grammar")
            }

            if (!isQualified) {
                needsSubmit = true
            } else {
                viewModel.onInputChanged(text)
            }
        } else {
            // The request is not sent in this branch; what follows is left to the runnable posted
            // on layoutError 300 ms later.
            showLoading()
            layoutError.postDelayed(DispatchRunnable(this, 15), 300L)
        }
    }

    /**
     * The change list is not kept in the Bundle: it comes back from the companion field filled in
     * onSaveInstanceState and is cleared so it applies only once.
     */
    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        (viewModel as GrammarCheckViewModel).grammarChanges = savedExtData
        savedExtData = null
    }

    override fun onInputDismissed() {
        SetupKeyboardTranspActivity.Launcher.start(activity, "from_grammar")
    }

    /**
     * Spends one free use. It decodes and, when stale, resets the packed value as submitText does,
     * then writes today * 10 + (remaining - 1) when any are left, so 3 becomes 2 and 0 stays 0. It
     * then shows the quota container to users without the ads-removed purchase and prints the
     * remaining count.
     */
    fun consumeFreeTime() {
        val appContext = AppContext.a()
        val todayDateIndex = AiQuota.get()

        // Stored as date * 10 + remaining free uses for that date
        val packedData =
            Analytics.getInt(appContext, -1, "free_times_ai")

        var remaining = 3
        val storedDate = packedData / 10

        if (packedData != -1 && storedDate >= todayDateIndex) {
            remaining = packedData % 10
        } else {
            Analytics.putInt(
                appContext,
                todayDateIndex * 10 + remaining,
                "free_times_ai"
            )
        }

        if (remaining > 0) {
            remaining--
            Analytics.putInt(
                AppContext.a(),
                AiQuota.get() * 10 + Math.max(remaining, 0),
                "free_times_ai"
            )
        }

        flContainer.visibility =
            if (!MyIabHelper.isAdsRemoved()) View.VISIBLE else View.GONE

        vHelperSpace.value.text = Math.max(remaining, 0).toString()
    }

    /**
     * Subscribers see the edit icon instead of the VIP one, and the end padding of reviseText
     * switches between dp_34 and dp_38 to fit the visible icon. Returns early when detached
     * because the dimension lookup needs a context.
     */
    fun updateUpgradeViews() {
        val context = context
        if (context == null) {
            return
        }

        if (MyIabHelper.isAdsRemoved()) {
            vipIcon?.visibility = View.GONE
            editIcon?.visibility = View.VISIBLE

            reviseText?.setPadding(
                reviseText!!.paddingLeft,
                reviseText!!.paddingTop,
                context.resources.getDimensionPixelSize(R.dimen.dp_34),
                reviseText!!.paddingBottom
            )
        } else {
            vipIcon?.visibility = View.VISIBLE
            editIcon?.visibility = View.GONE

            reviseText?.setPadding(
                reviseText!!.paddingLeft,
                reviseText!!.paddingTop,
                context.resources.getDimensionPixelSize(R.dimen.dp_38),
                reviseText!!.paddingBottom
            )
        }
    }

    /**
     * A submit deferred by submitText runs here only if ads now show as removed and the input is
     * not blank. It calls the base onSubmitClick, so this class's "confirm" event is not sent
     * again. needsSubmit is cleared in every case, so an attempt without a purchase is dropped.
     */
    override fun onResume() {
        super.onResume()
        if (isHidden) {
            return
        }
        refreshRemainingTimes()
        if (needsSubmit) {
            if (MyIabHelper.isAdsRemoved()) {
                if (!mEtInput.text.toString().isBlank()) {
                    super.onSubmitClick()
                }
            }
        }
        needsSubmit = false
        updateUpgradeViews()
    }

    /**
     * The same decode-and-reset as consumeFreeTime but without spending a use, so the counter is
     * current each time the screen resumes.
     */
    fun refreshRemainingTimes() {
        val appContext = AppContext.a()
        val todayDateIndex = AiQuota.get()
        val packedData =
            Analytics.getInt(appContext, -1, "free_times_ai")
        val remaining: Int
        val storedDate = packedData / 10
        if (packedData != -1 && storedDate >= todayDateIndex) {
            remaining = packedData % 10
        } else {
            remaining = 3
            Analytics.putInt(
                appContext,
                todayDateIndex * 10 + remaining,
                "free_times_ai"
            )
        }
        flContainer.visibility = if (!MyIabHelper.isAdsRemoved()) View.VISIBLE else View.GONE
        vHelperSpace.value.text = Math.max(remaining, 0).toString()
    }

    override fun onSubmitClick() {
        o_2.J(
            context, "ai_function", "grammar",
            "confirm"
        )
        super.onSubmitClick()
    }

    override fun onCopyClick() {
        o_2.J(
            context, "ai_function", "grammar",
            "copy"
        )
        super.onCopyClick()
    }

    override fun onRetryClick() {
        o_2.J(
            context, "ai_function", "grammar",
            "reload"
        )
        super.onRetryClick()
    }

    override fun showLoading() {
        o_2.M(
            context, "ai_function", "grammar",
            "loading"
        )
        super.showLoading()
    }

    override fun setupOptions() {
        layoutUnused.value.setText(2132017315)
        layoutUnused2.value.setText(2132017316)
        flInputArea.value.visibility = View.GONE
        flUnused.value.visibility = View.GONE
    }

    /**
     * With attachToRoot true, inflate returns tvHint itself, so the lookups below search all of
     * tvHint and not only the new layout.
     */
    override fun attachOptions(parent: ViewGroup) {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_grammar_revise_app, tvHint.value as ViewGroup, true)

        reviseText = contentView?.findViewById(R.id.tv_grammar_revise)
        vipIcon = contentView?.findViewById(R.id.iv_grammar_revise_vip)
        editIcon = contentView?.findViewById(R.id.iv_grammar_revise_edit)
        reviseAmount = contentView?.findViewById(R.id.tv_revise_amount)

        reviseText?.let {
            ViewUtils.setOnClickAction(it, ActionClickListener(this, 0))
        }

        updateUpgradeViews()
    }

    /**
     * While restoring, the EditText's own saved text comes back, so sourceText is written into it
     * only on a fresh start.
     */
    override fun loadData() {
        super.loadData()

        ivBack.value.setText(2132017407)
        var inputText = viewModel.sourceText
        if (inputText != null) {
            if (!isRestoring) {
                mEtInput.setText(inputText)
            }

            if (inputText.isNotEmpty()) {
                mEtInput.clearFocus()
            }
        }
        // A result already held in lastText is shown again without a new request.
        if (!TextUtils.isEmpty(viewModel.lastText)) {
            showEmpty()
            tvResultText!!.text = viewModel.lastText
        }

        (viewModel as GrammarCheckViewModel).grammarChanges?.let {
            reviseAmount?.text = it.size.toString()
        }

        // Registered in a process-wide singleton; onDestroyView clears it so the singleton does
        // not keep this fragment after its view is gone.
        AutoCorrectSettings.Holder.INSTANCE.actionListener = ActionClickListener(this, 1)

        ViewUtils.setOnClickAction(flContainer, ViewClickAction(this, 5))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        savedExtData = (viewModel as GrammarCheckViewModel).grammarChanges
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AutoCorrectSettings.Holder.INSTANCE.actionListener = null
    }

    override fun getOptionLayoutRes(): Int {
        return 0
    }

    /**
     * Scoped to this fragment; every cast to GrammarCheckViewModel in this class relies on this
     * factory.
     */
    override fun createViewModel(): GrammarCheckViewModel {
        return ViewModelProvider(this).get(
            GrammarCheckViewModel::class.java
        )
    }

    override fun initViews() {
        super.initViews()
    }

    /**
     * These fields outlive any single fragment instance: savedExtData bridges onSaveInstanceState
     * and restoreState, and needsSubmit bridges the subscribe screen and the next onResume.
     */
    companion object {
        var savedExtData: List<GrammarChangeEntry>? = null
        var needsSubmit = false
    }
}
