/*
 * Runs the subscription paywall. It shows a looping banner carousel whose page drives a title and
 * a row of dot indicators, plus yearly and weekly price cards and a computed discount badge. It
 * also shows a continue button whose text depends on whether a purchase record exists and on the
 * free-trial flag, and restore-purchase links. initViews wires everything once the layout is in
 * place. The selected plan (payWay), the carousel page and the auto-scroll counter are saved in
 * onSaveInstanceState and read back in onCreate before super.onCreate. Clicks, auto-scroll and
 * price-dot layout are handled by helper objects built with a reference to this activity, and the
 * public methods below expose the update, tracking and dialog steps. The system back press leads
 * to an exit dialog, a message with what 10 swaps the loading dialog for a no-purchase dialog, and
 * a confirmed valid purchase finishes the screen.
 */
package fonts.keyboard.fontboard.stylish.iap

import action.PendingAction
import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.q0_2
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import dialog.MessageDialogBuilder
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.GoogleServiceUtils
import fonts.keyboard.fontboard.stylish.common.utils.LanguageUtils
import fonts.keyboard.fontboard.stylish.common.utils.WeakRefHolder
import fonts.keyboard.fontboard.stylish.home.MainActivity
import java.math.BigDecimal
import java.math.RoundingMode
import loading.LoadingDialog
import purchase.PurchaseRecord

class SubscribeActivityNew : BaseActivity(), WeakRefHolder.Callback {

    // 轮播相关
    private var bannerPager: ViewPager2? = null
    /**
     * Built from bannerLayouts; its layouts list is also the modulus used when the first title is
     * set in initViews.
     */
    private var bannerAdapter: BannerPagerAdapter? = null
    private var indicatorContainer: LinearLayout? = null
    /**
     * Raw ViewPager2 position, not the banner index; the banner index is currentPage %
     * bannerLayouts.size. Zero means no page has been placed yet, and initViews then moves it to a
     * large multiple of the banner count.
     */
    private var currentPage = 0
    /**
     * Auto-scroll is started only while this is below bannerLayouts.size. The first user drag sets
     * it to that size, and the value survives recreation through the saved state.
     */
    private var autoScrollCounter = 0
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Carries the pending auto-scroll runnable; clearing it on drag and in onDestroy drops the
     * next scheduled step.
     */
    private val delayHandler = Handler(Looper.getMainLooper())
    /**
     * One page layout per banner; its size is the modulus for every page-to-banner mapping and the
     * number of indicator dots.
     */
    private val bannerLayouts = listOf(
        R.layout.item_iap_banner_themes,
        R.layout.item_iap_banner_tone,
        R.layout.item_iap_banner_fonts,
        R.layout.item_iap_banner_kaomojis
    )

    /**
     * Title strings matched by index to bannerLayouts, so both lists must keep the same order and
     * length (four each).
     */
    private val bannerTexts = listOf(
        R.string.app_iap_banner_title1,
        R.string.app_iap_banner_title2,
        R.string.app_iap_banner_title3,
        R.string.app_iap_banner_title4,
    )

    /**
     * -1 when the launching intent has no theme_id; trackThemeUnlock treats -1 as nothing to
     * report.
     */
    private val mThemeId by lazy {
        intent.getIntExtra("theme_id", -1)
    }
    /**
     * Read once on first use; the value from_ai_keyboard makes finish reopen MainActivity.
     */
    private val mFrom by lazy {
        intent.getStringExtra("from") ?: "from_other"
    }

    /**
     * Empty when absent, which suppresses the entrance-specific analytics in initViews and
     * trackPayClick.
     */
    private val mEntrance by lazy {
        intent.getStringExtra("entrance") ?: ""
    }
    /**
     * Empty when absent; a non-empty value adds the AI-function events in initViews and
     * trackPurchaseResult.
     */
    private val mAIFunction by lazy {
        intent.getStringExtra("ai_function") ?: ""
    }

    private val progressDialog by lazy { LoadingDialog() }
    /**
     * Taken from IapManager when the activity object is constructed; the debugNoFreeTrial extra
     * can clear it later in initViews.
     */
    private var freeTrial = IapManager.hasFreeTrial()
    /**
     * Every view lookup below is lazy, so each is resolved on first access and must not be touched
     * before the layout from getLayoutId is in place.
     */
    private val mTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val mClYearlyPrice by lazy { findViewById<View>(R.id.cl_yearly_price) }
    private val mYearlyName by lazy { findViewById<TextView>(R.id.tv_year_name) }
    private val mClWeeklyPrice by lazy { findViewById<View>(R.id.cl_weekly_price) }
    private val mPaymentStatus by lazy { findViewById<TextView>(R.id.tv_payment_status) }
    private val mCommit by lazy { findViewById<ConstraintLayout>(R.id.cl_commit) }
    private val mRestoreBtn by lazy { findViewById<AppCompatTextView>(R.id.tv_restore_purchase) }
    private val mRestoreSmallBtn by lazy { findViewById<AppCompatTextView>(R.id.tv_restore_purchase_small) }
    private val mPriceYearly by lazy { findViewById<AppCompatTextView>(R.id.tv_year_per_price) }
    private val mWeeklyName by lazy { findViewById<View>(R.id.tv_weekly_name) }
    private val mLlYearlyPriceDots by lazy { findViewById<LinearLayout>(R.id.ll_yearly_price_dots) }
    private val mPriceYearlyWeek by lazy { findViewById<AppCompatTextView>(R.id.tv_year_price) }
    private val mTvYearWeek by lazy { findViewById<AppCompatTextView>(R.id.tv_year_week) }
    private val mTvWeeklyUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_weekly_unit) }
    private val mPriceWeekly by lazy { findViewById<AppCompatTextView>(R.id.tv_weekly_price) }
    private val mClose by lazy { findViewById<AppCompatImageView>(R.id.iv_close) }
    private val mContinue by lazy { findViewById<AppCompatTextView>(R.id.tv_continue) }
    private val mDiscount by lazy { findViewById<AppCompatTextView>(R.id.tv_discount) }
    private val mTips by lazy { findViewById<TextView>(R.id.tv_iap_tips) }
    private val ivNext:View by lazy { findViewById(R.id.iv_next) }
    private val tvRestoreDetail: View by lazy { findViewById(R.id.tv_restore_detail) }
    /**
     * Selected plan: 1 is yearly and 2 is weekly, matching updatePayWaySelection and
     * updateContinueButton; restored from the savePayWay key.
     */
    private var payWay = 1

    /**
     * When opened from the AI keyboard, sets the goto_ai_action pending action and passes a
     * MainActivity intent with from_splash false to q0_2.i. Any exception there is swallowed so
     * super.finish always runs.
     */
    override fun finish() {
        try {
            if ("from_ai_keyboard" == mFrom) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("from_splash", false)
                PendingAction.Holder.instance.action = "goto_ai_action"
                q0_2.i(this, intent)
            }
        } catch (_: Exception) {
        }
        super.finish()
    }

    override fun initViews() {
        bannerPager = findViewById(R.id.banner)
        indicatorContainer = findViewById(R.id.indicatorContainer)
        // 设置轮播图适配器
        bannerAdapter = BannerPagerAdapter(bannerLayouts)
        bannerPager?.adapter = bannerAdapter
        bannerPager?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // 创建指示器
        val indicatorSize = bannerLayouts.size
        //设置指示器
        val size = resources.getDimension(R.dimen.dp_9).toInt()
        // One dot per banner, with half of dp_9 on each side so neighbouring dots sit a full dp_9
        // apart; all start unselected until updateIndicator marks one.
        for (i in 0 until indicatorSize) {
            val imageView = AppCompatImageView(this)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(size / 2, 0, size / 2, 0)
            }
            imageView.setLayoutParams(params)
            imageView.setImageResource(R.drawable.ic_indicate_unselected)
            indicatorContainer?.addView(imageView)
        }
        // 更新指示器
        updateIndicator(currentPage % bannerLayouts.size)
        // 从中间位置开始，以便可以向两侧无限滑动
        if (currentPage <= 0) {
            // 0x3FFFFFFF is 1073741823, and with four banners the remainder is 3, so the start
            // page is 1073741820, which maps to banner 0. A restored positive page is kept as it
            // is.
            currentPage = 0x3FFFFFFF - 0x3FFFFFFF % bannerLayouts.size
        }
        // Jumps without animation, so the start page appears directly instead of scrolling through
        // every page before it.
        bannerPager?.setCurrentItem(currentPage, false)
        // 初始化标题为当前页面的文本
        mTitle.text =
            getString(bannerTexts[currentPage % bannerAdapter!!.layouts.size])
        // 设置轮播图页面变化监听
        bannerPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // position is the raw page; for example, 1073741822 % 4 = 2 selects the third dot and
            // the third title. currentPage is kept in step so onSaveInstanceState stores the
            // latest page.
            override fun onPageSelected(position: Int) {
                val realPosition = position % bannerLayouts.size
                updateIndicator(realPosition)
                currentPage = position
                // 更新标题文本
                mTitle.text = getString(bannerTexts[realPosition % bannerTexts.size])
            }
        })
        //首次手动滑动后，自动轮播停止
        bannerPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Only a drag while the counter is still below its limit has an effect: it sets the
            // counter to the limit and clears delayHandler, so the queued AutoScrollRunnable is
            // dropped and the start check below no longer passes after recreation.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING && autoScrollCounter < bannerLayouts.size) {
                    autoScrollCounter = bannerLayouts.size
                    delayHandler.removeCallbacksAndMessages(null)
                }
            }
        })
        //启动轮播
        if (autoScrollCounter < bannerLayouts.size) {
            // The first automatic step is scheduled 3000 ms after setup; it is skipped when a
            // restored counter has already reached the limit.
            delayHandler.postDelayed(AutoScrollRunnable(this), 3000)
        }

        // The dots row is emptied before the layout listener is attached, so
        // PriceDotsLayoutListener starts from an empty row.
        mLlYearlyPriceDots.removeAllViews()
        mLlYearlyPriceDots.viewTreeObserver.addOnGlobalLayoutListener(PriceDotsLayoutListener(this))
        // With a purchase record, the yearly card shows only the full yearly price and hides the
        // per-week figure, dots, week label and weekly unit, and both price views get F = 0.5f.
        // Otherwise it shows the per-week figure plus the full yearly price line, with F values
        // 0.317f and 0.431f.
        if (PurchaseRecord.hasPurchased(this)) {
            mPriceYearlyWeek.text = IapManager.getYearlyPrice()
            mPriceYearly.visibility = View.GONE
            mLlYearlyPriceDots.visibility = View.GONE
            mTvYearWeek.visibility = View.GONE
            val layoutParams = mPriceYearlyWeek.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.F = 0.5f
            mPriceYearlyWeek.layoutParams = layoutParams
            val layoutParamsWeek = mPriceWeekly.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsWeek.F = 0.5f
            mPriceWeekly.layoutParams = layoutParamsWeek
            mTvWeeklyUnit.visibility = View.GONE
        } else {
            mPriceYearlyWeek.text = IapManager.getYearlyWeekPrice()
            mPriceYearly.text = getString(R.string.app_iap_continue2, IapManager.getYearlyPrice())
            mPriceYearly.visibility = View.VISIBLE
            mLlYearlyPriceDots.visibility = View.VISIBLE
            mTvYearWeek.visibility = View.VISIBLE
            val layoutParams = mPriceYearlyWeek.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.F = 0.317f
            mPriceYearlyWeek.layoutParams = layoutParams
            val layoutParamsWeek = mPriceWeekly.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsWeek.F = 0.431f
            mPriceWeekly.layoutParams = layoutParamsWeek
            mTvWeeklyUnit.visibility = View.VISIBLE
        }
        mPriceWeekly.text = IapManager.getWeeklyPrice()
        //折扣为0时显示87%
        val weeklyAmount = IapManager.getWeeklyAmount()
        // Saving share of the yearly plan compared with paying weekly. divide keeps the scale of
        // the difference and rounds down. For example, weekly 4.99 and yearly-per-week 0.58 give
        // 4.41 / 4.99 = 0.8837, which becomes 0.88 and then 88.
        val priceOnceWeek = weeklyAmount.subtract(IapManager.getYearlyWeekAmount())
        val priceRate = priceOnceWeek.divide(weeklyAmount,RoundingMode.DOWN).multiply(BigDecimal(100))
        // A zero rate becomes 87, and abs turns a negative rate (yearly-per-week above weekly)
        // into a positive number. With whole-number amounts the scale is 0, so weekly 5 and
        // yearly-per-week 1 give 4 / 5 rounded to 0, which falls back to 87.
        val discount = Math.abs(if (priceRate.toInt() == 0) 87 else priceRate.toInt())
        // Turkish puts the percent sign first, for example %88; every other language gets 88%.
        val discountText = if(LanguageUtils.isLanguage(this,"tr")) "%$discount" else "$discount%"
        mDiscount.text = getString(R.string.app_iap_discount,discountText)
        mTips.text = getString(R.string.app_iap_tip1)
        updateContinueButton(1)

        // 检查是否通过Intent设置Debug模式
        if (intent.getBooleanExtra("debugNoFreeTrial", false)) {
            // Applied after the updateContinueButton call above, so it only affects later button
            // and payment-status updates.
            freeTrial = false
        }
        //设置“Restore Purchase”文本带下滑线
        val text = getString(R.string.recovery_purchase)
        val spannableString = SpannableString(text)
        // The whole string is underlined, and the same SpannableString instance is shared by both
        // restore links.
        spannableString.setSpan(UnderlineSpan(), 0, text.length, 0)
        mRestoreBtn.text = spannableString
        mRestoreSmallBtn.text = spannableString
        //设置点击监听restorePurchase
        val listener = RestorePurchaseClickListener(this)
        mRestoreBtn.setOnClickListener(listener)
        mRestoreSmallBtn.setOnClickListener(listener)
        //设置付费方式按钮的选中状态
        updatePayWaySelection(payWay)
        //设置年付、提交、周付、关闭按钮的点击监听
        mClYearlyPrice.setOnClickListener(YearlyPriceClickListener(this))
        mCommit.setOnClickListener(CommitClickListener(this))
        mClWeeklyPrice.setOnClickListener(WeeklyPriceClickListener(this))
        mClose.setOnClickListener(CloseClickListener(this))
        //添加系统返回拦截
        onBackPressedDispatcher.addCallback {
            showExitDialog()
        }
        //仅英文显示restore说明
        tvRestoreDetail.visibility = if (LanguageUtils.getLanguage(this) == "en") View.VISIBLE else View.GONE
        // Queued on the view, so CommitLayoutRunnable runs on the main thread after initViews has
        // returned.
        mCommit.post(CommitLayoutRunnable(this))
        intent.getStringExtra("source")
        // Entry events: buy_iap/iap and iap_test2/iap2 on every setup. The entrance label is
        // logged only when set and not "paid function", and an AI function logs both its own label
        // and "paid function".
        Analytics.logEvent(this, "buy_iap", "iap")
        Analytics.logEvent(this, "iap_test2", "iap2")
        if (mEntrance.isNotEmpty() && "paid function" != mEntrance) {
            Analytics.logEvent(this, "buy_iap", mEntrance)
        }
        if (mAIFunction.isNotEmpty()) {
            Analytics.logEvent(this, "buy_iap", mAIFunction)
            Analytics.logEvent(this, "buy_iap", "paid function")
        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subscribe_new
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // API 26 exactly gets SCREEN_ORIENTATION_BEHIND; every other level is locked to portrait,
        // which the lint suppression above covers.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // 恢复状态
        savedInstanceState?.let { state ->
            payWay = state.getInt("savePayWay", 1)
            // Keys and defaults match onSaveInstanceState; the fields are set before
            // super.onCreate so they are in place for anything the base class starts.
            currentPage = state.getInt("currentPage", 0)
            autoScrollCounter = state.getInt("autoScrollCounter", 0)
        }
        // weakRefHolder is lateinit, so any read before this assignment would throw
        // UninitializedPropertyAccessException.
        weakRefHolder = WeakRefHolder(this)
        super.onCreate(savedInstanceState)

        // Runs after the base onCreate: transparent status bar with dark icons and a white
        // navigation bar with dark icons.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun onResume() {
        super.onResume()
        Analytics.log(
            "SubscribeActivity onResume "
        )
        // On each resume with Google services usable, logs the Play Store version name (null when
        // com.android.vending is not installed). While IapManager.productSupported is false, it
        // runs initIab again, so an earlier failed setup gets another try.
        if (GoogleServiceUtils.getInstance().isGoogleServiceUsable(this)) {
            val versionName = try {
                packageManager.getPackageInfo("com.android.vending", 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }
            Analytics.log(
                "SubscribeActivity onResume googleservice useable but version not support product:"
                        + IapManager.productSupported + ",current googlePlay version:" + versionName
            )
            if (!IapManager.productSupported) {
                Analytics.log(
                    "SubscribeActivity onResume 重新initIAB"
                )
                IapManager.initIab()
            }
        }
    }

    /**
     * Wraps this activity; assigned in onCreate before super.onCreate.
     */
    private lateinit var weakRefHolder: WeakRefHolder<SubscribeActivityNew>
    /**
     * Only what 10 is handled: it dismisses the loading dialog and shows the no-purchase dialog.
     * Other codes are ignored, and a failure in either step is printed, not rethrown.
     */
    override fun handleMessage(message: Message?) {
        when (message!!.what) {
            10 -> {
                try {
                    progressDialog.dismiss()
                    showNoPurchaseDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Logs the chosen product under the entrance label, by the same rule as the entry event:
     * skipped when the entrance is empty or "paid function".
     */
    fun trackPayClick(product_id: String) {
        if (mEntrance.isNotEmpty() && "paid function" != mEntrance) {
            Analytics.logEventResult(this, "buy_iap", mEntrance, product_id)
        }
    }

    /**
     * Reports a purchase result twice, under the AI function label and under "paid function", only
     * when an AI function came with the intent.
     */
    fun trackPurchaseResult(result: String) {
        if (mAIFunction.isNotEmpty()) {
            Analytics.logEventResult(this, "buy_iap", mAIFunction, result)
            Analytics.logEventResult(this, "buy_iap", "paid function", result)
        }
    }

    /**
     * Skipped without a theme_id; otherwise the label joins id and result, so theme 12 with result
     * ok gives "unlock 12_iap_ok".
     */
    fun trackThemeUnlock(result: String) {
        if (mThemeId == -1)
            return
        Analytics.logThemeEvent(
            this,
            "theme_unlock1",
            "unlock " + mThemeId + "_iap_" + result
        )
    }

    /**
     * The payment status line shows only for plan 1 with a free trial and no purchase record; a
     * record always hides it.
     */
    fun updateRestoreVisibility(payway: Int, bought: Boolean) {
        if (bought) {
            mPaymentStatus.visibility = View.GONE
            return
        }
        mPaymentStatus.visibility =
            if (payway == 1 && freeTrial) View.VISIBLE else View.GONE
    }

    /**
     * Marks the dot at position as selected and all others as unselected; a position outside the
     * dot range leaves every dot unselected. Each child is cast to AppCompatImageView, so the
     * container must hold only the dots added in initViews.
     */
    fun updateIndicator(position: Int) {
        indicatorContainer?.let { container ->
            for (i in 0 until container.childCount) {
                val imageView = container.getChildAt(i) as AppCompatImageView
                imageView.setImageResource(
                    if (i == position) R.drawable.ic_indicate_selected
                    else R.drawable.ic_indicate_unselected
                )
            }
        }
    }

    /**
     * 1 selects the yearly card and its name, 2 selects the weekly card; any other value changes
     * nothing.
     */
    fun updatePayWaySelection(position: Int) {
        when (position) {
            1 -> {
                mClYearlyPrice.isSelected = true
                mYearlyName.isSelected = true
                mClWeeklyPrice.isSelected = false
            }

            2 -> {
                mClYearlyPrice.isSelected = false
                mYearlyName.isSelected = false
                mClWeeklyPrice.isSelected = true
            }
        }
    }

    /**
     * Resets the next arrow and hides the tips first, so each call starts from the same state
     * before the text is chosen by purchase record and plan.
     */
    fun updateContinueButton(payway: Int) {
        ivNext.visibility = View.VISIBLE
        mTips.visibility = View.GONE
        val bought = PurchaseRecord.hasPurchased(
            this
        )
        updateRestoreVisibility(1, bought)
        // With a record, the button fills its height and shows prices. Yearly with a trial also
        // shows tips and passes "3" plus the yearly price to app_iap_year_buy_try, and weekly
        // shows the weekly price.
        if (bought) {
            mContinue.layoutParams = (mContinue.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
            when (payway) {
                1 -> {
                    if (freeTrial) {
                        mTips.visibility = View.VISIBLE
                        mContinue.text =
                            getString(R.string.app_iap_year_buy_try, "3", IapManager.getYearlyPrice())
                    } else {
                        mContinue.text =
                            getString(R.string.app_iap_continue2, IapManager.getYearlyPrice())
                    }
                }

                2 -> {
                    mContinue.text = getString(R.string.app_iap_continue1, IapManager.getWeeklyPrice())
                }
            }
        } else {
            when (payway) {
                1 -> {
                    if (freeTrial) {
                        // maxLines is set in every branch of this path, so a single-line state
                        // from an earlier call does not stick after switching plans.
                        mContinue.maxLines = 1
                        mContinue.text = getString(R.string.app_iap_continue3, "3")
                    } else {
                        mContinue.maxLines = Int.MAX_VALUE
                        mContinue.text = getString(R.string.app_iap_continue)
                    }
                }

                2 -> {
                    mContinue.maxLines = Int.MAX_VALUE
                    mContinue.text = getString(R.string.app_iap_continue)
                }
            }
        }
    }

    /**
     * Finishes only when IapManager.hasValidPurchase confirms a purchase, after passing true to
     * purchasedLiveData.k; otherwise the screen stays open. Exceptions are logged with their
     * message instead of propagating.
     */
    fun onPaySuccess() {
        try {
            Analytics.log(
                "SubscribeActivity onPaySuccess "
            )
            if (IapManager.hasValidPurchase(
                    this
                )
            ) {
                Analytics.log(
                    "SubscribeActivity onPaySuccess removeAds "
                )

                IapManager.purchasedLiveData.k(true)
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Analytics.log(
                "SubscribeActivity onPaySuccess,exception:" + e.message
            )
        }
    }

    /**
     * Stores the three values that onCreate reads back under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存状态
        outState.putInt("savePayWay", payWay)
        outState.putInt("currentPage", currentPage)
        outState.putInt("autoScrollCounter", autoScrollCounter)
    }

    /**
     * Uses builder style 0 with SecondDialogListener; if building or showing fails, the error is
     * printed and no dialog appears.
     */
    fun showSecondDialog() {
        try {
            val builder = MessageDialogBuilder(this, 0)
            builder.setMessage(R.string.app_iap_dialog_message_second)
            builder.setListener(SecondDialogListener())
            builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Called from the back-press callback; uses the same style 0 as the second dialog, with
     * ExitDialogListener.
     */
    fun showExitDialog() {
        try {
            val builder = MessageDialogBuilder(this, 0)
            builder.setMessage(R.string.app_iap_dialog_message)
            builder.setListener(ExitDialogListener())
            builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the MaterialDialog_Light style and writes its log line only after show returns without
     * throwing.
     */
    fun showNoPurchaseDialog() {
        try {
            val builder = MessageDialogBuilder(
                this,
                R.style.MaterialDialog_Light
            )
            builder.setMessage(R.string.app_iap_check_msg_no_purchase)
            builder.setListener(NoPurchaseDialogListener())
            builder.show()
            Analytics.log( "restorePurchase showNoPurchaseDialog")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears both handlers before the base teardown, so a queued auto-scroll step cannot fire on a
     * destroyed activity.
     */
    override fun onDestroy() {
        // 移除所有消息
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
