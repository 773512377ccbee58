/*
 * Provides the shared screen logic for AI text features: an input box with a character counter, an
 * options area filled by subclasses, and idle, empty, loading, error and result panels switched by
 * visibility. Edits to the input drive button enabling through updateInputState, and submitting
 * hands the text to the view model. The view model's uiStateFlow is collected while the fragment
 * is started and mapped to showLoading, the typed result with onResult, showResult or showError. The
 * aiResultOk flag is shared by showResult, updateInputState, restoreState and saved state, and it
 * decides whether submit or refresh is offered. Subclasses supply the view model and the options
 * layout; onDestroyView undoes the handler callbacks, animation and receiver set up in initViews.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseClickListener
import app.base.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.math.max

abstract class BaseAiFragment<VM : AiViewModel> : BaseFragment() {
    /**
     * Views are found lazily through getViewById on first access, so none may be touched before
     * the layout exists; viewOverlay is the only nullable one, and every use of it goes through a
     * safe call.
     */
    val mEtInput by lazy { getViewById<EditText>(R.id.etInput) } // 输入框
    val btnSubmit by lazy { getViewById<View>(R.id.btnSubmit) } // 发送按钮
    private val mTvCharCount by lazy { getViewById<TextView>(R.id.tvCharCount) } // 字数统计
    val ivBack = lazy { getViewById<TextView>(R.id.ivBack) } // 标题
    private val btnBack by lazy { getViewById<View>(R.id.btnBack) } // 返回按钮
    val clRoot by lazy { getViewById<CoordinatorLayout>(R.id.clRoot) }
    val appBar by lazy { getViewById<AppBarLayout>(R.id.appBar) }
    private val focusHolder by lazy { getViewById<View>(R.id.focusHolder) }
    private val mFlOptionPlaceholder by lazy { getViewById<FrameLayout>(R.id.flOptionPlaceholder) } // 样式选择容器
    val flContainer by lazy { getViewById<FrameLayout>(R.id.flContainer) }
    val vHelperSpace = lazy { getViewById<TextView>(R.id.vHelperSpace) } // 剩余次数
    private val layoutIdleLazy by lazy { getViewById<ViewGroup>(R.id.layoutIdle) }
    val layoutIdle by lazy { getViewById<ViewGroup>(R.id.layoutIdle) } // 闲置容器
    val layoutUnused = lazy { getViewById<TextView>(R.id.tv_eg_origin_content) } // 示例原文
    val layoutUnused2 = lazy { getViewById<TextView>(R.id.tv_eg_result_content) } // 示例结果
    val flInputArea = lazy { getViewById<ViewGroup>(R.id.ll_eg_lang_sel) } // 示例语言行
    val flUnused = lazy { getViewById<ViewGroup>(R.id.ll_eg_tone_sel) } // 示例语气行
    val layoutEmpty by lazy { getViewById<ViewGroup>(R.id.layoutEmpty) } // 空的容器
    val tvHint = lazy { getViewById<ViewGroup>(R.id.fl_ai_result_placeholder) } // 结果下方的功能行容器
    val tvResultText by lazy { getViewById<TextView>(R.id.tvResultText) } // 结果文字
    val nsvResult by lazy { getViewById<NestedScrollView>(R.id.nsvResult) } // 结果滚动区
    private val nsvInput by lazy { getViewById<NestedScrollView>(R.id.nsvInput) } // 输入滚动区
    val btnRefresh by lazy { getViewById<View>(R.id.btnRefresh) } // 刷新按钮
    val btnCopy by lazy { getViewById<View>(R.id.btnCopy) } // 复制按钮
    val mCvAiLoading by lazy { getViewById<ViewGroup>(R.id.layoutLoading) } // 加载中容器
    private val ivLoading by lazy { getViewById<ImageView>(R.id.ivLoading) }
    private val tvPercent by lazy { getViewById<TextView>(R.id.tvPercent) } // 加载百分比
    val layoutError by lazy { getViewById<View>(R.id.layoutError) } // 错误容器
    val viewProgress by lazy { getViewById<View>(R.id.viewProgress) } // 进度条
    val viewOverlay by lazy { getViewById<View?>(R.id.viewOverlay) } // 蒙层（用于阻止交互）
    /**
     * Built by the subclass on first access; onCreate and restoreState can reach it before
     * super.onCreate runs.
     */
    val viewModel: VM by lazy { createViewModel() }
    val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Set when a Loading state arrives and passed to computeDelay to time the delayed handling of
     * later states.
     */
    protected var lastStartTime: Long = 0
    /**
     * True right after showResult, so updateInputState offers refresh instead of submit;
     * updateInputState clears it again at its end, so it lasts for one update only. It is also
     * restored from the saved bundle.
     */
    protected var aiResultOk: Boolean = false
    /**
     * True from onCreate with saved state until onViewStateRestored runs.
     */
    protected var isRestoring: Boolean = false
    var isTouchActive: Boolean = false // 🔧 触摸状态标志
    /**
     * Kept so onDestroyView can unregister the receiver registered in initViews; null when it is
     * not registered.
     */
    private var inputMethodReceiver: InputMethodReceiver? = null
    private var loadingAnimator: ValueAnimator? = null

    /**
     * Upper bound used by updateInputState and the counter text only while hasCharLimit returns
     * true.
     */
    open val maxLength: Int
        get() = 500

    open fun hasCharLimit(): Boolean {
        return true
    }

    // ✅ 子类创建 ViewModel
    abstract fun createViewModel(): VM

    abstract fun setupOptions()
    abstract fun getOptionLayoutRes(): Int
    abstract fun attachOptions(container: ViewGroup)
    /**
     * Hides the keyboard and drops focus before submitting, so the input is not left in editing
     * while the request runs.
     */
    open fun onSubmitClick() {
        ActivityUtils.hideKeyboardDelayed(activity, mEtInput)
        mEtInput.clearFocus()
        submitText(mEtInput.getText().toString())
    }

    /**
     * Hook called when a touch on the input is refused because
     * ActivityUtils.isImeEnabledAndDefault reported false.
     */
    open fun onInputDismissed() {

    }

    open fun onCopyClick() {
        context?.let {
            androidx.room.util.f_2.x(it, tvResultText.getText().toString()) {}
        }
    }

    /**
     * Null text skips every update and only resets aiResultOk. Blank text disables both buttons.
     * Within the limit, submit is enabled unless loading or a result is shown, and refresh follows
     * aiResultOk. Over the limit, for example 520 characters with maxLength 500 outside
     * TranslationFragment, submit is disabled and the counter turns red and reads "520/500". A
     * TranslationFragment that is not loading keeps submit enabled unless a result is shown.
     */
    fun updateInputState(text: String?) {
        // Loading is read from the loading panel's visibility, so it matches whatever the show
        // methods last set.
        val isLoading = mCvAiLoading.visibility == View.VISIBLE
        val ctx = context ?: return
        text?.let {
            if (it.isBlank()) {
                btnSubmit.isEnabled = false
                btnRefresh.isEnabled = false
                mTvCharCount.setTextColor(resources.getColor(R.color.black_30))
            } else if (!hasCharLimit() || it.length <= maxLength) {
                btnSubmit.isEnabled = !(isLoading || aiResultOk)
                btnRefresh.isEnabled = aiResultOk
                mTvCharCount.setTextColor(resources.getColor(R.color.black_30))
            } else {
                // Over the limit only translation may still submit
                val c =
                    this !is TranslationFragment || isLoading
                btnSubmit.isEnabled = !(c || aiResultOk)
                btnRefresh.isEnabled =  aiResultOk
                mTvCharCount.setTextColor(resources.getColor(R.color.color_f56646))
            }
            if (hasCharLimit()) {
                mTvCharCount.text = "${it.length}/$maxLength"
            }
            // Empty input uses the smaller dimension, so the hint and the typed text are shown at
            // different sizes.
            mEtInput.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ctx.resources.getDimension(
                    if (it.isEmpty()) {
                        R.dimen.sp_17
                    } else {
                        R.dimen.sp_18
                    }
                )
            )
        }
        // Cleared on every call, so the result-shown state from showResult affects only the update
        // it triggers; the next edit enables submit again.
        aiResultOk = false
    }

    open fun onInitState() {

    }

    /**
     * Records the source text and clears lastText even for blank input, so a blank submit still
     * drops the previous result text from the view model; only non-blank text reaches
     * onInputChanged.
     */
    open fun submitText(inputText: String) {
        viewModel.sourceText = inputText
        viewModel.lastText = ""
        if (inputText.isBlank()) {
            Toast.makeText(context, 2132017200, Toast.LENGTH_SHORT).show()
        } else {
            viewModel.onInputChanged(inputText)
        }
    }

    /**
     * Each view model field is replaced only if it is currently blank; a null field fails the
     * isBlank() == true check and stays null.
     */
    open fun restoreState(savedInstanceState: Bundle) {
        this.isRestoring = true

        val savedInput = savedInstanceState.getString("input_text", "")
        if (viewModel.sourceText?.isBlank() == true) {
            viewModel.sourceText = savedInput
        }

        val savedInputNormal = savedInstanceState.getString("input_text_normal", "")
        if (viewModel.resultText?.isBlank() == true) {
            viewModel.resultText = savedInputNormal
        }

        val savedResult = savedInstanceState.getString("result_text", "")
        if (viewModel.lastText?.isBlank() == true) {
            viewModel.lastText = savedResult
        }

        // Restores the flag written by onSaveInstanceState, which holds whether submit was
        // disabled at save time.
        this.aiResultOk = savedInstanceState.getBoolean("isAiResultOk", false)
    }


    /**
     * Resets the percentage to 10% and counts it up linearly to 99% over 2000 ms, restarting the
     * drawable animation from its start. The input stops taking focus on touch and the overlay is
     * disabled until showResult or showError turns them back on.
     */
    open fun showLoading() {
        tvPercent.text = String.format("%d%%", 10)
        val animDrawable = ivLoading.drawable as Animatable
        if (animDrawable.isRunning) animDrawable.stop()
        animDrawable.start()
        loadingAnimator?.cancel()
        loadingAnimator = ValueAnimator.ofInt(10, 99).apply {
            addUpdateListener { animator: ValueAnimator ->
                (animator.getAnimatedValue() as Int).let { progress ->
                    tvPercent.text = String.format("%d%%", progress)
                }
            }
            duration = BaseAiView.LOADING_TIME
            interpolator = LinearInterpolator()
            start()
        }
        layoutIdle.visibility = View.GONE
        layoutEmpty.visibility = View.GONE
        mCvAiLoading.visibility = View.VISIBLE
        layoutError.visibility = View.GONE
        viewProgress.visibility = View.GONE
        btnSubmit.isEnabled = false
        btnRefresh.isEnabled = false
        mEtInput.setFocusableInTouchMode(false)
        viewOverlay?.setEnabled(false)
    }

    /**
     * Sets aiResultOk before calling updateInputState, so with non-blank input submit is disabled
     * and refresh enabled while the result is shown.
     */
    open fun showResult() {
        layoutIdle.visibility = View.GONE
        layoutEmpty.visibility = View.GONE
        mCvAiLoading.visibility = View.GONE
        layoutError.visibility = View.GONE
        viewProgress.visibility = View.VISIBLE

        mEtInput.setFocusableInTouchMode(true)
        viewOverlay?.setEnabled(true)
        this.aiResultOk = true
        updateInputState(mEtInput.getText().toString())
    }

    /**
     * Leaves the progress view, input focusability and overlay as they were, unlike showResult and
     * showError.
     */
    fun showEmpty() {
        layoutIdle.visibility = View.GONE
        layoutEmpty.visibility = View.VISIBLE
        mCvAiLoading.visibility = View.GONE
        layoutError.visibility = View.GONE
    }

    /**
     * Does not set aiResultOk, so updateInputState re-enables submit for valid input rather than
     * refresh.
     */
    fun showError() {
        layoutIdle.visibility = View.GONE
        layoutEmpty.visibility = View.GONE
        mCvAiLoading.visibility = View.GONE
        layoutError.visibility = View.VISIBLE
        viewProgress.visibility = View.GONE

        mEtInput.setFocusableInTouchMode(true)
        viewOverlay?.setEnabled(true)
        updateInputState(mEtInput.getText().toString())
    }

    open fun <T> onResult(data: AiResultBean<T>) {
        // Override in subclasses to handle different AI result types
    }

    /**
     * Resubmits whatever is in the input now, which may differ from the text of the last request.
     */
    open fun onRetryClick() {
        submitText(mEtInput.getText().toString())
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_ai_feature
    }

    override fun loadData() {
    }

    /**
     * Options are attached and set up before the listeners below, and focusHolder takes focus
     * first so the input does not gain focus when the screen opens.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // The screen's option row (getOptionLayoutRes, rooted at id viewOverlay; none for 0) goes into the placeholder.
        if (getOptionLayoutRes() != 0) layoutInflater.inflate(getOptionLayoutRes(), mFlOptionPlaceholder, true)
        attachOptions(mFlOptionPlaceholder)
        setupOptions()
        focusHolder.setFocusable(true)
        focusHolder.setFocusableInTouchMode(true)
        focusHolder.requestFocus()
        mTvCharCount.visibility = if (hasCharLimit()) View.VISIBLE else View.GONE
        // On each press the input checks ActivityUtils.isImeEnabledAndDefault; if it is false, it
        // hides the keyboard, clears focus and returns true so the EditText never receives the
        // touch. The choice made on ACTION_DOWN is returned for the rest of the gesture too.
        mEtInput.setOnTouchListener(object : View.OnTouchListener {
            private var misu = false
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(
                v: View,
                event: MotionEvent
            ): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (!ActivityUtils.isImeEnabledAndDefault(activity)) {
                            misu = true
                            ActivityUtils.hideKeyboardDelayed(activity, mEtInput)
                            mEtInput.clearFocus()
                            onInputDismissed()
                        } else {
                            misu = false
                        }
                    }
                }
                return misu
            }
        })

        mEtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Every edit, including text set while restoring, re-runs updateInputState.
            override fun afterTextChanged(s: Editable?) {
                updateInputState(s.toString())
            }
        })

        btnBack.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                goBack()
            }
        })
        btnSubmit.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                onSubmitClick()
            }
        })
        // Only records whether a finger is down on these containers and returns false, so their
        // own touch handling still runs.
        val parentTouchListener: View.OnTouchListener = object : View.OnTouchListener {
            override fun onTouch(
                v: View?,
                event: MotionEvent?
            ): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> isTouchActive = true
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isTouchActive = false
                }
                return false
            }
        }
        this.clRoot.setOnTouchListener(parentTouchListener)
        this.appBar.setOnTouchListener(parentTouchListener)
        this.focusHolder.setOnTouchListener(parentTouchListener)
        this.btnSubmit.setOnTouchListener(parentTouchListener)
        this.nsvInput.setOnTouchListener(parentTouchListener)
        this.nsvResult.setOnTouchListener(parentTouchListener)

        this.lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and starts again when it
            // returns to STARTED.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                kotlinx.coroutines.flow.f_2.j(viewModel.uiStateFlow).collect(object : FlowCollector<AiState> {
                    override suspend fun emit(value: AiState) {
                        // Loading is handled at once and records the start time. Idle (a failed
                        // request), Success and any other state, which is treated as an error, are
                        // posted with computeDelay so they run after the loading display. Cancelled shows the
                        // result view at once.
                        when (value) {
                            is AiState.Idle -> {
                                // The view models send Idle when a request failed.
                                handler.postDelayed(
                                    Runnable {
                                        showError()
                                    },
                                    computeDelay(this@BaseAiFragment)
                                )
                            }

                            is AiState.Loading -> {
                                this@BaseAiFragment.lastStartTime = System.currentTimeMillis()
                                showLoading()
                            }

                            is AiState.Success<*> -> {
                                handler.postDelayed(
                                    Runnable {
                                        @Suppress("UNCHECKED_CAST")
                                        val result = value.data as AiResultBean<Any?>
                                        // The result card is shown empty and typed out, as the
                                        // keyboard panel does; refresh and copy come back at its end.
                                        viewModel.lastText = result.result
                                        showEmpty()
                                        // As showResult leaves it: input and options usable again, refresh offered instead of submit.
                                        mEtInput.setFocusableInTouchMode(true)
                                        viewOverlay?.setEnabled(true)
                                        aiResultOk = true
                                        updateInputState(mEtInput.getText().toString())
                                        tvResultText.text = ""
                                        btnRefresh.visibility = View.GONE
                                        btnCopy.visibility = View.GONE
                                        handler.post(TypewriterRunnable(kotlin.jvm.internal.Ref.IntRef(), result.result, kotlin.jvm.internal.Ref.IntRef(), this@BaseAiFragment))
                                        onResult(result)
                                    },
                                    computeDelay(this@BaseAiFragment)
                                )
                            }

                            is AiState.Cancelled -> {
                                showResult()
                            }

                            else -> {
                                handler.postDelayed(
                                    Runnable {
                                        showError()
                                    },
                                    computeDelay(this@BaseAiFragment)
                                )
                            }
                        }
                    }
                })
            }
        }

        this.btnRefresh.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                onRetryClick()
            }
        })
        this.btnCopy.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                onCopyClick()
            }
        })

        (activity)?.let {
            try {
                this.inputMethodReceiver = InputMethodReceiver()
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.intent.action.INPUT_METHOD_CHANGED")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.registerReceiver(
                        this.inputMethodReceiver,
                        intentFilter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    it.registerReceiver(this.inputMethodReceiver, intentFilter)
                }
            } catch (e: Exception) {
                e.message
            }
        }

    }

    /**
     * The initial or restored state is applied before super.onCreate, so the view model is created
     * and filled before the base fragment's own creation runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            onInitState()
        } else {
            restoreState(savedInstanceState)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Removing all handler messages drops any pending onInitState, onResult or showError posted by
     * the flow collector, so none of them run after the view is gone.
     */
    override fun onDestroyView() {
        val animDrawable = ivLoading.drawable as Animatable
        if (animDrawable.isRunning) animDrawable.stop()  // ✅ 停止动画
        handler.removeCallbacksAndMessages(null)
        loadingAnimator?.cancel()
        loadingAnimator = null
        if (this.inputMethodReceiver != null && getActivity() != null) {
            try {
                requireActivity().unregisterReceiver(this.inputMethodReceiver)
            } catch (e: Exception) {
                e.message
            }
            this.inputMethodReceiver = null
        }
        super.onDestroyView()
    }

    /**
     * The saved isAiResultOk is the inverse of the submit button's enabled state at save time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("input_text", mEtInput.getText().toString())
        outState.putString("input_text_normal", viewModel.resultText)
        outState.putString("result_text", tvResultText.getText().toString())
        outState.putBoolean("isAiResultOk", !btnSubmit.isEnabled)
    }

    /**
     * Ends the restoring window opened in restoreState once the view state is back.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        isRestoring = false
    }

    open fun goBack() {
        activity?.onBackPressed()
    }


    /**
     * Hides the keyboard and clears focus when the input method changes and
     * ActivityUtils.isImeEnabledAndDefault reports false, the same check made on touch in
     * initViews.
     */
    inner class InputMethodReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            if ("android.intent.action.INPUT_METHOD_CHANGED" == intent.action) { // 输入法切换
                if (this@BaseAiFragment.activity != null && !ActivityUtils.isImeEnabledAndDefault(this@BaseAiFragment.activity)
                ) {
                    ActivityUtils.hideKeyboardDelayed(this@BaseAiFragment.activity, this@BaseAiFragment.mEtInput)
                    mEtInput.clearFocus()
                }
            }
        }
    }

    companion object {
        // Remaining wait so the loading state stays visible for at least two seconds
        private fun computeDelay(fragment: BaseAiFragment<*>): Long {
            return max(0L, fragment.lastStartTime + BaseAiView.LOADING_TIME - System.currentTimeMillis())
        }
    }
}
