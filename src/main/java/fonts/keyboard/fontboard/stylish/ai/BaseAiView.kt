/*
 * Provides an abstract FrameLayout base for the keyboard's AI panels that is its own
 * LifecycleOwner and ViewModelStoreOwner, with lifecycle events driven by attach, window
 * visibility and view visibility. The init block inflates a shared layout and calls initViews,
 * which builds the subclass option view, wires the apply and reload buttons, and collects the view
 * model's uiState while the view is at least STARTED. collectAiViewState sends each state to a
 * screen: loading (held for a minimum time through mHandler), results via onSuccess, no-mistakes,
 * or the error, no-text and text-limit pages. Requests go through requestAIApi or
 * requestAIApiInternal, which reset sourceText and lastText before calling onInputChanged on the
 * view model.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import kotlin.math.max
import kotlin.random.Random
import kotlin.reflect.o_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * AI功能的基础视图
 */
@Keep
abstract class BaseAiView<VM : AiViewModel> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle),
    LifecycleOwner,
    ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    companion object {
        const val TAG = "BaseAiView"
        /**
         * Minimum time in milliseconds that the loading page stays up, and also the duration of
         * the 10 to 99 percent counter animation.
         */
        const val LOADING_TIME = 2000L
        /**
         * Compared with the length of sourceText. Above 150 characters, the result scroll view
         * consumes touches and the apply button calls jumpToApp instead of onApplyClick.
         */
        const val MORE_TEXT_THRESHOLD = 150 //文本阈值,超过阈值显示复制按钮
    }

    /**
     * Caches the first value of the abstract viewModel, so every later access, including those
     * made from initViews during construction, sees the same instance.
     */
    val mAiViewModel: VM by lazy { this.viewModel }

    abstract val viewModel: VM

    /**
     * 注册 LifecycleOwner 的实现
     */
    private val mLifecycleRegistry by lazy {
        LifecycleRegistry(
            this
        )
    }
    /**
     * Starts at INITIALIZED and is moved only by the attach, detach and visibility callbacks
     * below.
     */
    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    /**
     * Cleared on detach, which clears every ViewModel held in it.
     */
    private val mViewModelStore by lazy { ViewModelStore() }

    override val viewModelStore: ViewModelStore
        get() = mViewModelStore


    /**
     * No extras are supplied, so the factory gets nothing beyond the Application it is built with.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * A view model requested through this owner without an explicit factory is created by the
     * shared AndroidViewModelFactory for the application context.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val application = context.applicationContext as Application
            return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        }

    //容纳AI的界面
    val mCvContent: ViewGroup by lazy { findViewById<ViewGroup>(R.id.cv_ai_content) }

    //容纳功能项的容器
    val mClAiContent: ViewGroup by lazy { findViewById<ViewGroup>(R.id.cl_ai_content) }

    //正在加载中的容器
    val mClAiLoading: ViewGroup by lazy { findViewById<ViewGroup>(R.id.cl_ai_loading) }

    //正在显示没有错误
    val mClAiNoMistakes: ViewGroup by lazy { findViewById<ViewGroup>(R.id.cl_ai_no_mistakes) }

    //容纳功能项
    val mOptionView: View? by lazy {
        // Returns null when the subclass layout id is 0. Otherwise it inflates the layout without
        // attaching, then adds it to mClAiContent explicitly so its ConstraintLayout params can be
        // edited afterwards.
        val optionLayoutId = optionLayoutId
        if (optionLayoutId == 0) {
            return@lazy null
        }
        val inflater = LayoutInflater.from(context)
        val inflate = inflater.inflate(optionLayoutId, mClAiContent, false)
        if (inflate != null) {
            mClAiContent.addView(inflate)
            //目标的LP
            val inlateLP = inflate.layoutParams as ConstraintLayout.LayoutParams

            //放置的容器
            val placeParams = mFlOptionPlaceholder.layoutParams as ConstraintLayout.LayoutParams

            // 复制位置关系
            inlateLP.startToEnd = placeParams.startToEnd
            // These fields are copied unchanged from the placeholder's params, together with its
            // margins, so the inflated view takes the placeholder's position in mClAiContent.
            inlateLP.endToStart = placeParams.endToStart
            inlateLP.topToTop = placeParams.topToTop
            inlateLP.bottomToBottom = placeParams.bottomToBottom

            // 复制其他属性
            inlateLP.marginStart = placeParams.marginStart
            inlateLP.marginEnd = placeParams.marginEnd
            // Width 0 is match-constraint in ConstraintLayout, so the width comes from the copied
            // relations rather than from the inflated layout's own value.
            inlateLP.width = 0
            // 应用新的 LayoutParams
            inflate.layoutParams = inlateLP
            inflate
        } else {
            null
        }
    }

    //功能项需要显示的布局
    abstract fun createOptionView(optionViewContainer: ViewGroup)

    /**
     * Layout inflated by mOptionView; 0 means there is no option view.
     */
    abstract val optionLayoutId: Int

    //操作的FL
    var fullContainer: (() -> FrameLayout?)? = null

    //功能项的占位布局
    val mFlOptionPlaceholder: FrameLayout by lazy { findViewById<FrameLayout>(R.id.fl_ai_options_placeholder) }

    //含有自己的scroll view
    val mSvAiResult: BottomFadingScrollView by lazy { findViewById<BottomFadingScrollView>(R.id.sv_ai_result) }

    val mTvAiResult: TextView by lazy { findViewById<TextView>(R.id.tv_ai_result) }

    //应用结果
    val mBtnApplyResult: TextView by lazy { findViewById<TextView>(R.id.btn_apply_result) }


    //重试
    val mIvReload: View by lazy { findViewById<View>(R.id.iv_reload) }

    //返回键盘
    val mBtnOpenKeyboard: View by lazy { findViewById<View>(R.id.btn_open_keyboard) }

    val mPbAiLoading: ImageView by lazy { findViewById<ImageView>(R.id.pb_ai_loading) }

    val mSvContent: ScrollView by lazy { findViewById<ScrollView>(R.id.sv_ai_result) }

    /**
     * Sets a minimum width equal to the measured width of the text "99%", so the label keeps its
     * width while the counter runs from 10% to 99%.
     */
    val mTvLoadingProgress: TextView by lazy {
        val findViewById = findViewById<TextView>(R.id.tv_ai_loading_progress)
        val measureText = findViewById.paint.measureText("99%") //计算固定百分比的宽度
        findViewById.minWidth = measureText.toInt()
        findViewById
    }

    val mClResultError: View by lazy { findViewById<View>(R.id.cl_ai_result_error) }

    val mIvCheckNotice: ImageView by lazy { findViewById<ImageView>(R.id.iv_check_notice) }

    val mTvCheckTitle: TextView by lazy { findViewById<TextView>(R.id.tv_check_title) }

    val mTvCheckSubtitle: TextView by lazy { findViewById<TextView>(R.id.tv_check_subtitle) }

    val mTvCheckConfirm: TextView by lazy { findViewById<TextView>(R.id.btn_check_confirm) }

    val mBtnCheckConfirm: View by lazy { findViewById<View>(R.id.ll_check_confirm) }

    val mIvErrorReload: ImageView by lazy { findViewById<ImageView>(R.id.iv_error_reload) }

    /**
     * Called with action when the panel hands control back to the keyboard: from apply,
     * no-mistakes, no-text and text-limit buttons.
     */
    var backToKeyboard: ((Int) -> Unit)? = null


    /**
     * Value passed to backToKeyboard; subclasses supply it.
     */
    abstract val action: Int

    //输入的文本
    var inputText: (() -> String?)? = null

    /**
     * Attach only moves the lifecycle to CREATED; STARTED and RESUMED come from the visibility
     * callbacks.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * This callback and onVisibilityChanged behave the same way. When visible they send START and
     * RESUME; otherwise they send PAUSE and STOP and call onHide. As a result, the uiState
     * collector runs only while the panel is shown.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } else {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            onHide()
        }
    }

    /**
     * Reaching DESTROYED cancels lifecycleScope and its collector. Clearing the store and the
     * handler drops the view models and any pending delayed onSuccess.
     */
    override fun onDetachedFromWindow() {
        mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        mViewModelStore.clear()
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } else {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            onHide()
        }
    }

    /**
     * Resets to a blank state. It hides the content, loading and no-mistakes pages, restores the
     * content card, stops the spinner and removes pending handler callbacks, so a delayed
     * onSuccess cannot fire after hiding.
     */
    private fun onHide() {
        mClAiContent.visibility = View.GONE
        mClAiLoading.visibility = View.GONE
        mClAiNoMistakes.visibility = View.GONE
        hideCheckText() //初始化这个页面

        //loading的动画
        val drawable = mPbAiLoading.drawable
        // Requires the pb_ai_loading image to hold an Animatable drawable; otherwise the cast
        // throws ClassCastException.
        val animatable = drawable as Animatable
        if (animatable.isRunning) {
            animatable.stop()
        }

        //移除整个loading的过程
        mHandler.removeCallbacksAndMessages(null)
    }

    //隐藏检查提示，显示内容
    fun hideCheckText() {
        // Undoes showError, showNoText and showTextLimitExceeded by bringing the content card back
        // over the error page.
        mCvContent.visibility = View.VISIBLE
        mClResultError.visibility = View.GONE
        // 触发重绘和重新布局
        postInvalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    open fun initViews() {
        // The subclass builds its options inside the placeholder frame before the listeners and
        // the collector are attached.
        createOptionView(mFlOptionPlaceholder)

        // 文本超过阈值时拦截触摸事件
        mSvContent.setOnTouchListener { _, _ -> (mAiViewModel.sourceText?.length ?: 0) > MORE_TEXT_THRESHOLD }
        //监听数据返回
        lifecycleScope.launch {
            // repeatOnLifecycle starts collectAiStates each time the lifecycle reaches STARTED
            // and cancels it on stop, so a hidden panel does not react to state changes.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectAiStates()
            }
        }

        // 添加应用按钮点击事件
        mBtnApplyResult.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {
                // Reads the displayed text rather than a model value, so whatever onSuccess last
                // wrote is what gets applied.
                val result = mTvAiResult.text.toString()
                //文本达到了阈值
                if (TextUtils.isEmpty(mAiViewModel.sourceText) || mAiViewModel.sourceText!!.length <= MORE_TEXT_THRESHOLD) { //如果文本小于等于阈值
                    if (!TextUtils.isEmpty(result)) {
                        onApplyClick(result)
                    }
                } else {
                    jumpToApp(result)
                }
            }
        })

        // 添加重新加载按钮点击事件
        mIvReload.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {
                onReload()
            }
        })
    }

    /**
     * Default does nothing; long source texts reach it from the apply button.
     */
    open fun jumpToApp(result: String) {
    }

    /**
     * onApply receives the text first, then backToKeyboard returns to the keyboard with this
     * view's action.
     */
    open fun onApplyClick(result: String) {
        onApply?.invoke(result)
        backToKeyboard?.invoke(action)
    }

    var onApply: ((str: String) -> Unit)? = null

    /**
     * Main-thread handler that carries the delayed onSuccess after loading; its callbacks are
     * removed by onHide and on detach.
     */
    val mHandler by lazy {
        return@lazy Handler(Looper.getMainLooper())
    }
    /**
     * Set by the collector when a loading page is first shown, and read by delayTime.
     */
    internal var mLoadingStartTime = 0L

    //距离最少加载时间还需要等待的时长
    internal fun delayTime(): Long {
        // Example: loading started at t=1000 and now is t=1500 gives 1000+2000-1500 = 1500 ms. At
        // t=3500 or later, the result is clamped to 0.
        return max(0L, mLoadingStartTime + LOADING_TIME - System.currentTimeMillis())
    }

    //显示loading
    open fun onLoading() {
        // The label starts at 10%, and the animator then runs from 10 to 99 over LOADING_TIME.
        mTvLoadingProgress.text = String.format("%d%%", 10)

        //loading的动画
        val drawable = mPbAiLoading.drawable
        val animatable = drawable as Animatable
        // Stopping first makes the spinner restart from the beginning when a loading page is shown
        // again.
        if (animatable.isRunning) {
            animatable.stop()
        }
        animatable.start()
        //启动数字变化动画
        val animator = ValueAnimator.ofInt(10, 99).apply {
            addUpdateListener { animator -> //更新加载进度
                val randomNumber = ViewFinder.nextIntInRange(Random.Default, 0..9)
                if (randomNumber == 4) {
                    val animatedValue = animator.animatedValue
                    mTvLoadingProgress.text = String.format("%d%%", animatedValue)
                }
            }
            duration = LOADING_TIME
            interpolator = LinearInterpolator()
            start()
        }

        //一些显示相关
        mClAiContent.visibility = View.GONE
        mClAiLoading.visibility = View.VISIBLE
        mClAiNoMistakes.visibility = View.GONE

        //文本相关
        hideCheckText() //初始化这个页面
        // Clears the previous result so it is not visible when loading ends.
        mTvAiResult.text = ""
    }

    /**
     * Shows the no-mistakes page over the content card. Its keyboard button reports the click
     * through sendClickNoMistakesEvent and then returns with action.
     */
    open fun onNoMistakes() {
        sendShowNoMistakesEvent()
        mCvContent.visibility = View.VISIBLE
        mClAiNoMistakes.visibility = View.VISIBLE
        mClResultError.visibility = View.GONE
        mIvErrorReload.visibility = View.GONE
        mBtnOpenKeyboard.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {
                sendClickNoMistakesEvent()
                backToKeyboard?.invoke(action)
            }
        })

        // 触发重绘和重新布局
        postInvalidate()
    }

    /**
     * Empty hooks that subclasses override to record the no-mistakes click and display.
     */
    open fun sendClickNoMistakesEvent() {
    }

    open fun sendShowNoMistakesEvent() {

    }

    /**
     * Default ignores results; subclasses render data. It is called after the loading delay or
     * directly on a Success state.
     */
    open fun <T> onSuccess(data: AiResultBean<T>) {
    }

    /**
     * Hook that runs just before the shared text-limit page is shown.
     */
    open fun onTextLimitExceeded() {
    }

    //重发请求
    open fun onReload() {
        // A missing inputText provider means an empty string is requested.
        val inputTextInvoke = inputText?.invoke() ?: ""
        requestAIApi(inputTextInvoke)
    }

    //进行请求
    open fun requestAIApi(inputText: String) {
        // sourceText is set first so that the apply button and the touch listener use the new text
        // length; lastText is emptied before the model reacts.
        mAiViewModel.sourceText = inputText
        mAiViewModel.lastText = ""
        mAiViewModel.onInputChanged(inputText)
    }

    /**
     * Performs the same reset as requestAIApi, but calls onInputChanged only when check returns
     * true. A failed check still leaves sourceText updated and lastText empty.
     */
    fun requestAIApiInternal(inputText: String, check: () -> Boolean) {
        mAiViewModel.sourceText = inputText
        mAiViewModel.lastText = ""

        if (!check()) {
            return //检查没通过
        }

        mAiViewModel.onInputChanged(inputText)
    }

    //显示异常页面
    fun showError() {
        o_2.M(context, "ai_entrance", "retry")
        // Replaces the content card with the shared error page, showing the reload icon and a
        // confirm button that reruns onReload with fresh input.
        mCvContent.visibility = View.GONE
        mClResultError.visibility = View.VISIBLE
        mIvErrorReload.visibility = View.VISIBLE

        // This page uses the dp_32 size and dp_10 margin; the no-text and text-limit pages use
        // dp_28 and dp_12.
        resetErrorIconSize(R.dimen.dp_32, R.dimen.dp_10)
        mIvCheckNotice.setImageResource(R.drawable.ic_ai_error)
        mTvCheckTitle.text = resources.getString(2132017794)
        mTvCheckSubtitle.text = resources.getString(2132017791)
        mTvCheckConfirm.text = resources.getString(2132017654)
        // 触发重绘和重新布局
        postInvalidate()

        // 设置按钮点击事件
        mBtnCheckConfirm.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {
                o_2.J(context, "ai_entrance", "retry")
                onReload()
            }
        })
    }

    //显示布局没有选择文本
    fun showNoText() {
        o_2.M(context, "ai_entrance", "no text")
        // Same error page without the reload icon; its confirm button returns to the keyboard
        // instead of retrying.
        mCvContent.visibility = View.GONE
        mClResultError.visibility = View.VISIBLE
        mIvErrorReload.visibility = View.GONE

        resetErrorIconSize(R.dimen.dp_28, R.dimen.dp_12)
        mIvCheckNotice.setImageResource(R.drawable.ic_ai_no_text)
        mTvCheckTitle.text = resources.getString(2132017795)
        mTvCheckSubtitle.text = resources.getString(2132017792)
        mTvCheckConfirm.text = resources.getString(2132017324)

        // 设置按钮点击事件
        mBtnCheckConfirm.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {
                o_2.J(context, "ai_entrance", "no text")
                backToKeyboard?.invoke(action)
            }
        })
        // 触发重绘和重新布局
        postInvalidate()
    }

    //显示布局超过字符数限制
    fun showTextLimitExceeded(limitSize: Int) {
        o_2.M(context, "ai_entrance", "text limit")
        // Same layout as showNoText, but with the notice icon and a subtitle that includes the
        // limit.
        mCvContent.visibility = View.GONE
        mClResultError.visibility = View.VISIBLE
        mIvErrorReload.visibility = View.GONE

        resetErrorIconSize(R.dimen.dp_28, R.dimen.dp_12)
        mIvCheckNotice.setImageResource(R.drawable.ic_notice)
        mTvCheckTitle.text = resources.getString(2132017796)
        // limitSize is passed to the subtitle string as a format argument, converted to text.
        mTvCheckSubtitle.text = resources.getString(2132017793, limitSize.toString())
        mTvCheckConfirm.text = resources.getString(2132017429)

        // 设置按钮点击事件
        mBtnCheckConfirm.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {
                o_2.J(context, "ai_entrance", "text limit")
                backToKeyboard?.invoke(action)
            }
        })
        // 触发重绘和重新布局
        postInvalidate()
    }

    // 辅助函数：重置图标大小和边距
    private fun resetErrorIconSize(sizeResId: Int, marginBottomResId: Int) {
        // Width and height both take sizeResId, so the icon stays square. Reassigning layoutParams
        // makes the new size and margin take effect.
        val layoutParams = mIvCheckNotice.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = resources.getDimensionPixelSize(sizeResId)
        layoutParams.height = resources.getDimensionPixelSize(sizeResId)
        layoutParams.bottomMargin = resources.getDimensionPixelSize(marginBottomResId)
        mIvCheckNotice.layoutParams = layoutParams
    }

    /**
     * Runs in the base constructor, so initViews and the subclass createOptionView execute before
     * the subclass's own property initializers.
     */
    init {
        // 加载基础布局
        inflate(context, R.layout.item_ai_content, this)
        // 初始化通用组件
        initViews()
    }
}

/**
 * Launches a child coroutine that collects uiStateFlow and dispatches each state to the view,
 * without the minimum loading time and the typewriter. initViews collects through
 * collectAiStates (AiStateEmitter), which does both.
 */
private inline fun CoroutineScope.collectAiViewState(aiView: BaseAiView<*>) {
    launch {
        aiView.mAiViewModel.uiStateFlow.collect { value ->
            when (value) {
                // 纯正在加载
                is AiState.Loading -> {
                    // The loading page is set up only when it is not already fully showing.
                    // Repeated Loading states while it is visible skip the timer reset.
                    if(aiView.mCvContent.visibility != View.VISIBLE || aiView.mClAiLoading.visibility !=View.VISIBLE){// 显示loading动画
                        // 记录本次开始时间
                        aiView.mLoadingStartTime = System.currentTimeMillis()
                        aiView.onLoading()
                    }
                }

                // 文本和token超限显示，token超量
                is AiState.Error -> {
                    aiView.onTextLimitExceeded()
                    aiView.showTextLimitExceeded(value.limit)
                }

                // 显示正常
                is AiState.Success<*> -> {
                    (value.data as? AiResultBean<*> ?: return@collect).let {
                        // Reached only when data is an AiResultBean; any other data returns from
                        // the collect lambda and that emission is ignored.
                        //不论是不是意外的，都应该直接更新结果
                        aiView.onSuccess(it)
                    }

                }

                //ai没有输出
                is AiState.Cancelled -> {
                    // NoMistakes does not hide the loading page itself; it only shows the
                    // no-mistakes layer and the content card.
                    aiView.onNoMistakes()
                }

                //认为失败的状态
                is AiState.Idle -> {
                    // Failed shows the retry page, whose button calls onReload with freshly read
                    // input.
                    aiView.showError()
                }

                is AiState.Stopped -> aiView.showNoText()
            }
        }
    }
}
