/*
 * Drives the subscription screen: an endlessly looping feature banner with dots and a few timed
 * auto-advances, a choice between two plans, price and discount text drawn from MyIabHelper, and
 * dialogs shown for billing results. Setup happens once in initViews. After that, page-change
 * callbacks, click listeners and the delayed SubscribeTaskRunnable all read and write the shared
 * fields currentPage, autoScrollCounter, payWay and freeTrialEnabled. Pay-audit mode
 * (AdConfig.isPayAuditMode) switches the whole layout and the continue-button text to a different
 * set of strings. When the screen closes, finish decides whether to open GrammarReviseActivity or
 * MainActivity, based on a stored ai_action value and the `from` extra.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.base.ViewHolderBase
import app.ui.actions.PaymentQueryHandler
import app.flow.UnaryCallback as AiThemeCallback
import app.ads.loader.ActionClickDispatcher
import app.ads.loader.ViewClickDispatcher
import com.google.android.lib.core.log.file.FileLog
import app.ads2.AdConfig
import dialog.DialogBuilder
import app.dispatch.DispatchRunnable
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity
import fonts.keyboard.fontboard.stylish.common.utils.GooglePlayUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.WeakHandler
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils.startActivitySafely
import fonts.keyboard.fontboard.stylish.home.MainActivity
import settings.AutoCorrectSettings
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.reflect.o_2

/**
 * Subscription screen: feature banner, plan selection, pricing copy and
 * billing callbacks.
 */
class SubscribeActivity : ViewHolderBase(), WeakHandler.MessageListener {

    /**
     * Nothing in the shown code posts to this handler; onDestroy still clears it along with
     * delayHandler.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds only the 3000 ms SubscribeTaskRunnable posts, so clearing it (when the user drags the
     * pager or the activity is destroyed) cancels auto-scroll without touching anything else.
     */
    val delayHandler = Handler(Looper.getMainLooper())

    /**
     * Selected plan: 1 or 2. It starts at 1, is restored from "savePayWay" in onCreate, and is
     * saved again in onSaveInstanceState.
     */
    var payWay: Int = 1

    /**
     * Created in onCreate before super.onCreate. onMessage receives its messages, and a pager drag
     * clears any it has queued.
     */
    var weakHandler: WeakHandler<SubscribeActivity>? = null

    // --- Feature banner ---
    var bannerPager: ViewPager2? = null
    /**
     * Built in initViews from bannerLayouts; its layouts list length is the modulus used to map a
     * pager position to a banner index.
     */
    var bannerAdapter: ImageBannerAdapter? = null
    var indicatorContainer: LinearLayout? = null
    /**
     * Virtual pager position rather than a banner index; taking it modulo the banner count (5)
     * gives the real slide. It is saved and restored so a recreated activity reopens on the same
     * slide.
     */
    var currentPage = 0

    /**
     * Number of automatic advances done so far. Auto-scroll stops once it reaches
     * bannerLayouts.size, and the value survives recreation, so auto-scroll runs at most five
     * times per screen visit.
     */
    var autoScrollCounter = 0

    // --- Views ---
    val closeButton: AppCompatImageView by lazy {
        findViewById(R.id.closeButton)
    }
    val titleText: TextView by lazy {
        findViewById(R.id.titleText)
    }
    private val subtitle: AppCompatTextView by lazy {
        findViewById(R.id.subtitle)
    }
    private val discountText: AppCompatTextView by lazy {
        findViewById(R.id.discountText)
    }
    private val hintText: TextView by lazy {
        findViewById(R.id.hintText)
    }
    private val englishBadge: View by lazy {
        findViewById(R.id.englishBadge)
    }

    /**
     * Only its visibility and last child are changed in the shown code; initViews empties it
     * before adding a one-shot layout listener.
     */
    val featureContainer: LinearLayout by lazy {
        findViewById(R.id.featureContainer)
    }

    // --- Plan selector ---
    private val weeklyOption: View by lazy {
        findViewById(R.id.weeklyOption)
    }
    private val yearlyOption: View by lazy {
        findViewById(R.id.yearlyOption)
    }
    private val weeklyLabel: TextView by lazy {
        findViewById(R.id.weeklyLabel)
    }
    val mPriceWeekly: AppCompatTextView by lazy {
        findViewById(R.id.weeklyPrice)
    }
    val mPriceYearlyWeek: AppCompatTextView by lazy {
        findViewById(R.id.yearlyWeekPrice)
    }

    // --- Actions and disclosures ---
    val mContinue: AppCompatTextView by lazy {
        findViewById(R.id.continueButton)
    }
    private val continueLayout: ConstraintLayout by lazy {
        findViewById(R.id.continueLayout)
    }
    private val footerNote: AppCompatTextView by lazy {
        findViewById(R.id.footerNote)
    }
    private val bottomNote: AppCompatTextView by lazy {
        findViewById(R.id.bottomNote)
    }
    private val termsLink: AppCompatTextView by lazy {
        findViewById(R.id.termsLink)
    }
    private val privacyLink: AppCompatTextView by lazy {
        findViewById(R.id.privacyLink)
    }
    private val loadingView: View by lazy {
        findViewById(R.id.loadingView)
    }

    // --- Intent extras ---
    private val themeId: Number by lazy {
        (intent.getSerializableExtra("theme_id") as? Number) ?: -1
    }
    /**
     * A missing extra or missing bundle gives an empty string, so comparisons with
     * "from_ai_keyboard" are simply false. entrance and aiFunction below follow the same rule.
     */
    val from: String by lazy {
        intent.extras?.getString("from").orEmpty()
    }
    private val entrance: String by lazy {
        intent.extras?.getString("entrance").orEmpty()
    }
    private val aiFunction: String by lazy {
        intent.extras?.getString("ai_function").orEmpty()
    }

    /**
     * Logs only when an entrance extra was supplied. An empty string skips the call, so callers
     * can log without checking first.
     */
    fun logBuyIapEntrance(event: String) {
        if (entrance.isNotEmpty()) {
            o_2.J(this, "buy_iap", entrance, event)
        }
    }

    fun logBuyIapAiFunction(event: String) {
        if (aiFunction.isNotEmpty()) {
            o_2.J(this, "buy_iap", aiFunction, event)
        }
    }

    /**
     * themeId falls back to -1 when the "theme_id" extra is missing or not a Number, and that case
     * skips logging. With theme 12 and event "click", the label would be "unlock 12_iap_click".
     */
    fun logUnlock(event: String) {
        if (themeId.toInt() == -1) return

        o_2.L(this, "keyboard_unlock", "unlock " + themeId.toInt() + "_iap_" + event)
    }

    // --- Trial copy ---
    var freeTrialEnabled = MyIabHelper.hasFreeTrialPeriod()
    private val trialHint: TextView by lazy {
        findViewById(R.id.trialHint)
    }

    /**
     * Audit mode always hides the hint. Otherwise it is visible only when payWay is 1 and a free
     * trial is enabled.
     */
    fun updateTrialHint(payWay: Int, isAudMode: Boolean) {
        if (isAudMode) {
            trialHint.visibility = View.GONE
            return
        }
        val shouldShow = payWay == 1 && freeTrialEnabled
        trialHint.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    val bannerLayouts = listOf(
        R.layout.item_iap_banner_themes,
        R.layout.item_iap_banner_grammar,
        R.layout.item_iap_banner_tone,
        R.layout.item_iap_banner_fonts,
        R.layout.item_iap_banner_kaomojis
    )

    /** Strings used as the banner headline; indexed 1:1 with [bannerLayouts]. */
    val bannerTitles = listOf(
        2132017247,
        2132017245,
        2132017248,
        2132017244,
        2132017246
    )

    /**
     * Created lazily on first use; onMessage dismisses it before showing the no-purchase dialog.
     */
    val billingHelper: PaymentQueryHandler by lazy { PaymentQueryHandler() }

    /**
     * Any exception while building or showing the dialog is printed and swallowed, so callers
     * never see it. The two dialogs below follow the same pattern.
     */
    fun showErrorDialog() {
        try {
            val dialogBuilder = DialogBuilder(this)
            dialogBuilder.setMessage(2132017479)
            dialogBuilder.setPositiveListener(DismissOfflineClickListener(0))
            dialogBuilder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showPurchaseErrorDialog() {
        try {
            val dialogBuilder = DialogBuilder(this)
            dialogBuilder.setMessage(2132017599)
            dialogBuilder.setPositiveListener(DismissSubscribeClickListener(1))
            dialogBuilder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shown when a restore query finds no purchase.
     */
    fun showNoPurchaseDialog() {
        try {
            val dialogBuilder = DialogBuilder(this)
            dialogBuilder.setMessage(2132017604)
            dialogBuilder.setPositiveListener(DismissSubscribeClickListener(0))
            dialogBuilder.show()
            // Runs only after show() returns without throwing.
            FileLog.g("restorePurchase showNoPurchaseDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Routing happens before super.finish, so the next activity is started while this one is still
     * valid. When ai_action equals 3 and ads are removed, GrammarReviseActivity opens. Otherwise
     * the settings store is reset and, if the screen was opened from the AI keyboard, MainActivity
     * is opened through goToAiKeyboard.
     */
    override fun finish() {
        val store = AutoCorrectSettings.AutoCorrectSettingsHolder.instance
        if (store.actionMap.get("ai_action") == 3) {
            if (MyIabHelper.isAdsRemoved()) {
                val intent = Intent(this, GrammarReviseActivity::class.java).apply {
                    putExtra("key_from", "from_keyboard")
                }
                startActivity(intent)
            } else {
                store.reset()
                if ("from_ai_keyboard" == from) {
                    goToAiKeyboard()
                }
            }
        } else if ("from_ai_keyboard" == from) {
            goToAiKeyboard()
        }
        super.finish()
    }

    override fun onSetupComplete() {
        // no-op
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subscribe_new
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // API level 26 exactly gets SCREEN_ORIENTATION_BEHIND; every other level is locked to
        // portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Restored values are assigned before super.onCreate runs, and the keys match those
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            payWay = savedInstanceState.getInt("savePayWay", 1)
            currentPage = savedInstanceState.getInt("currentPage", 0)
            autoScrollCounter = savedInstanceState.getInt("autoScrollCounter", 0)
        }
        weakHandler = WeakHandler(this)
        super.onCreate(savedInstanceState)
    }

    override fun onMessage(msg: Message?) {
        // Only message code 10 is handled; msg must not be null, because the !! throws on null.
        if (msg!!.what == 10) {
            try {
                billingHelper.dismiss()
                showNoPurchaseDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        // Removes pending auto-scroll runnables so none fires after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        FileLog.g("SubscribeActivity onResume ")
        // The Play Store version name is read only for the log line. If the package is not found,
        // the version stays null and the rest continues. Billing is re-initialized only when
        // MyIabHelper reports it is not yet initialized.
        if (GooglePlayUtils.hasGooglePlayServices(this)) {
            val isInitialized = MyIabHelper.iabInitialized
            val pm = packageManager
            var googlePlayVersion: String? = null
            try {
                googlePlayVersion = pm.getPackageInfo("com.android.vending", 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            FileLog.g("SubscribeActivity onResume googleservice useable but version not support product:" + isInitialized + ",current googlePlay version:" + googlePlayVersion)
            if (!MyIabHelper.iabInitialized) {
                FileLog.g("SubscribeActivity onResume 重新initIAB")
                MyIabHelper.initIab()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("savePayWay", payWay)
        outState.putInt("currentPage", currentPage)
        outState.putInt("autoScrollCounter", autoScrollCounter)
    }

    override fun initViews() {
        // --- Feature banner (ViewPager2 + indicator dots) ---
        bannerPager = findViewById(R.id.banner)
        // Five dots are created, one per banner layout. Each gets half of dp_9 as its start and
        // end margin, so neighboring dots sit a full dp_9 apart.
        indicatorContainer = findViewById(R.id.indicatorContainer)

        bannerAdapter = ImageBannerAdapter(bannerLayouts)
        bannerPager?.setAdapter(bannerAdapter)
        bannerPager?.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)

        val count = bannerLayouts.size
        val margin = (resources.getDimension(R.dimen.dp_9) / 2).toInt()
        for (i in 0..<count) {
            val ivIndicator = AppCompatImageView(this, null)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(margin, 0, margin, 0)
            ivIndicator.layoutParams = params
            ivIndicator.setImageResource(R.drawable.ic_indicate_unselected)
            indicatorContainer?.addView(ivIndicator)
        }

        // This runs before currentPage is moved to the loop center. That is harmless, because the
        // centered value is a multiple of the count, so the dot index stays the same.
        updateIndicator(currentPage % count)

        // Start page at a loop-centered index so the user can swipe both directions.
        if (currentPage <= 0) {
            // Int.MAX_VALUE / 2 is 1073741823; subtracting 1073741823 % 5 = 3 gives 1073741820,
            // which is divisible by 5. The pager therefore starts on slide 0 with about a billion
            // pages available in each direction. A restored positive page is kept as it is.
            currentPage = Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % count
        }
        bannerPager?.setCurrentItem(currentPage, false)
        // The title is picked with the same modulo as the dots, so title and dot always refer to
        // the same slide.
        titleText.setText(bannerTitles[currentPage % bannerAdapter!!.imageIds.size])

        bannerPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Each selection, whether automatic or by the user, records the position, updates the
            // dot and title, and schedules the next auto-advance until the counter reaches the
            // slide count.
            override fun onPageSelected(position: Int) {
                currentPage = position
                val idx = position % bannerLayouts.size
                updateIndicator(idx)
                titleText.setText(bannerTitles[idx])

                if (autoScrollCounter < bannerLayouts.size) {
                    delayHandler.postDelayed(SubscribeTaskRunnable(), 3000)
                }
            }
        })

        bannerPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Starting a manual drag cancels the pending auto-advance. Nothing is posted again
                // until the next onPageSelected, so the timer restarts after each user swipe.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    delayHandler.removeCallbacksAndMessages(null)
                    weakHandler?.removeCallbacksAndMessages(null)
                }
            }
        })

        // Starts the first auto-advance. On a recreated activity whose counter is already at 5, no
        // auto-scroll is scheduled.
        if (autoScrollCounter < bannerLayouts.size) {
            delayHandler.postDelayed(SubscribeTaskRunnable(), 3000)
        }

        featureContainer.removeAllViews()

        featureContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the listener runs only once. When the container has more than
                // one child, the last child is given a width of dp_2 and full height.
                featureContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (featureContainer.childCount > 1) {
                    val lastIndex = featureContainer.childCount - 1
                    val last = featureContainer.getChildAt(lastIndex)
                    val dividerParams = LinearLayout.LayoutParams(
                        last.resources.getDimensionPixelSize(R.dimen.dp_2),
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                    last.layoutParams = dividerParams
                }
            }
        })
        // The dashed line of dots under the yearly price is drawn once the container is measured.
        featureContainer.viewTreeObserver.addOnGlobalLayoutListener(IndicatorLayoutListener(this))

        // In audit mode the yearly price shows the trial price, the descriptive rows are hidden,
        // and both price views get the same 0.5 value on their F layout parameter. Normal mode
        // uses 0.317 and 0.431 instead.
        val isAudMode = AdConfig.isPayAuditMode(this)
        if (isAudMode) {
            mPriceYearlyWeek.text = MyIabHelper.getYearlyTrialPrice()
            subtitle.visibility = View.GONE
            featureContainer.visibility = View.GONE
            footerNote.visibility = View.GONE

            mPriceYearlyWeek.layoutParams.let { param ->
                val params = param as ConstraintLayout.LayoutParams
                params.horizontalBias = 0.5f
                mPriceYearlyWeek.layoutParams = params
            }

            mPriceWeekly.layoutParams.let { param ->
                val params = param as ConstraintLayout.LayoutParams
                params.horizontalBias = 0.5f
                mPriceWeekly.layoutParams = params
            }

            bottomNote.visibility = View.GONE
        } else {
            mPriceYearlyWeek.text = MyIabHelper.getYearlyWeeklyPriceText()
            subtitle.text = getString(2132017522, MyIabHelper.getYearlyTrialPrice())
            subtitle.visibility = View.VISIBLE
            featureContainer.visibility = View.VISIBLE
            footerNote.visibility = View.VISIBLE

            mPriceYearlyWeek.layoutParams.let { param ->
                val params = param as ConstraintLayout.LayoutParams
                params.horizontalBias = 0.317f
                mPriceYearlyWeek.layoutParams = params
            }

            mPriceWeekly.layoutParams.let { param ->
                val params = param as ConstraintLayout.LayoutParams
                params.horizontalBias = 0.431f
                mPriceWeekly.layoutParams = params
            }

            bottomNote.visibility = View.VISIBLE
        }
        mPriceWeekly.text = MyIabHelper.getWeeklyPrice()
        val weeklyPriceDecimal = MyIabHelper.getWeeklyPriceDecimal()
        val yearlyPriceDecimal = MyIabHelper.getYearlyWeeklyPriceDecimal()
        // This divide keeps the scale of the weekly price and rounds down. Example: weekly 4.99
        // and yearly-per-week 0.69 give 4.30 / 4.99 = 0.86, times 100 = 86. If the weekly price
        // has scale 0, the quotient truncates to 0, and 0 is replaced by 87 below.
        var discount = weeklyPriceDecimal.subtract(yearlyPriceDecimal)
            .divide(weeklyPriceDecimal, RoundingMode.DOWN)
            .multiply(BigDecimal(100))
        var discountAmount = discount.toInt()
        if (discountAmount == 0) {
            discountAmount = 87
        }
        // Abs keeps the label positive even when the yearly-per-week price is higher than the
        // weekly one.
        discountAmount = Math.abs(discountAmount)
        // Turkish places the percent sign before the number ("%86"); every other language uses
        // "86%".
        val discountStr = if (LocaleUtils.isLanguage(this, "tr")) {
            "%${discountAmount}"
        } else {
            "$discountAmount%"
        }
        discountText.text = getString(2132017670, discountStr)
        hintText.text = getString(2132017256)

        // The continue text is built here, before the debugNoFreeTrial extra is checked. The
        // override therefore affects only later calls to updatePayWayUi and updateTrialHint.
        updatePayWayUi(payWay)

        if (intent.getBooleanExtra("debugNoFreeTrial", false)) {
            freeTrialEnabled = false
        }

        val termsTextStr = getString(2132017649)
        // The underline covers the whole string. The same spanned text and the same listener
        // instance are used for both the terms link and the privacy link.
        val termsTextSpan = SpannableString(termsTextStr).apply {
            setSpan(
                UnderlineSpan(),
                0,
                termsTextStr.length,
                0
            )
        }
        termsLink.text = termsTextSpan
        privacyLink.text = termsTextSpan

        val aiInstance = SubscribeClickListener(this, 0)
        termsLink.setOnClickListener(aiInstance)
        privacyLink.setOnClickListener(aiInstance)

        selectPayWay(payWay)

        // Each price view shrinks its text once, after its first layout, if the text is too wide.
        AutoSizeListener.AutoSizeHelper.attach(mPriceYearlyWeek)
        AutoSizeListener.AutoSizeHelper.attach(mPriceWeekly)

        weeklyOption.setOnClickListener(ViewClickDispatcher(this, 16))
        continueLayout.setOnClickListener(UnlockStateChecker(this, 2))
        yearlyOption.setOnClickListener(ActionClickDispatcher(this, 15))
        closeButton.setOnClickListener(SubscribeClickListener(this, 1))
        val mInstance = AiThemeCallback(this, 8)
        // Passes the back-press dispatcher and an AiThemeCallback to o_2.m.
        o_2.m(onBackPressedDispatcher, mInstance)

        if (LocaleUtils.getLanguageCode(this) == "en") {
            englishBadge.visibility = View.VISIBLE
        } else {
            englishBadge.visibility = View.GONE
        }

        // Posted so that it runs after the continue layout has been attached and laid out.
        continueLayout.post(DispatchRunnable(this, 20))

        intent.getStringExtra("source")
        // A generic "iap" event is always logged; the aiFunction and entrance events are added
        // only when those extras are not empty.
        o_2.M(this, "buy_iap", "iap")
        if (aiFunction.isNotEmpty()) {
            o_2.M(this, "buy_iap", aiFunction)
        }
        if (entrance.isNotEmpty()) {
            o_2.M(this, "buy_iap", entrance)
        }
    }

    /**
     * Both builders write the same five extras that the lazy fields of the activity read.
     */
    object IntentFactory {

        /**
         * theme_id is written as an explicit null, so themeId resolves to -1 and logUnlock stays
         * silent. "from" is fixed to "from_ai_keyboard", so finish will route back through
         * goToAiKeyboard.
         */
        fun createIntent(context: Context, entrance: String, aiFunction: String): Intent {
            return Intent(context, SubscribeActivity::class.java).apply {
                putExtra("theme_id", null as Serializable?)
                putExtra("source", "keyboard")
                putExtra("from", "from_ai_keyboard")
                putExtra("entrance", entrance)
                putExtra("ai_function", aiFunction)
            }
        }

        /**
         * A null context returns without launching anything. A non-null themeId is boxed as a
         * Serializable Integer, which the themeId field reads back as a Number.
         */
        fun launch(
            context: Context?,
            themeId: Int?,
            source: String?,
            from: String?,
            entrance: String?,
            aiFunction: String?
        ) {
            val ctx = context ?: return
            val intent = Intent(ctx, SubscribeActivity::class.java)
            intent.putExtra("theme_id", themeId)
            intent.putExtra("source", source)
            intent.putExtra("from", from)
            intent.putExtra("entrance", entrance)
            intent.putExtra("ai_function", aiFunction)
            ctx.startActivity(intent)
        }
    }

    /**
     * Shrinks the text size until the text fits the available width, but not
     * below dp_16.
     */
    class AutoSizeListener(private val view: AppCompatTextView) :
        ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Registers a new listener on each call, so attaching the same view twice shrinks it
         * twice.
         */
        object AutoSizeHelper {
            fun attach(view: AppCompatTextView) {
                view.viewTreeObserver.addOnGlobalLayoutListener(AutoSizeListener(view))
            }
        }

        /**
         * Removed first so the search runs only after the first layout pass. Text that already
         * fits, measured against the width minus padding, is left alone.
         */
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val availableWidth =
                view.measuredWidth - view.paddingStart - view.paddingEnd
            val paint: Paint = view.paint
            val str = view.text.toString()

            if (paint.measureText(str) < availableWidth) return

            // Binary search between dp_16 as the lower bound and the current size as the upper
            // bound, stopping once the range is 3 px wide or narrower. Example: lo 40, hi 56, mid
            // 48 is too wide so hi becomes 48; mid 44 fits so lo becomes 44; mid 46 fits so lo
            // becomes 46; the range is now 2, and 46 is kept.
            val trySize = view.resources.getDimension(R.dimen.dp_16)
            var lo = trySize
            var hi = paint.textSize
            var mid = (lo + hi) / 2
            // Binary search for the largest size that still fits.
            while (hi > lo + 3) {
                // This sets the size on the view's Paint directly rather than through setTextSize;
                // the final lo value is applied after the loop, followed by requestLayout.
                paint.textSize = mid
                if (paint.measureText(str) > availableWidth) hi = mid else lo = mid
                mid = (lo + hi) / 2
                paint.textSize
            }
            paint.textSize = lo
            view.requestLayout()
        }
    }

    /**
     * Shows the loading view and hides the hint before choosing the text. The trial hint is always
     * evaluated as if plan 1 were selected, so it follows freeTrialEnabled and audit mode only. A
     * payWayIndex other than 1 or 2 leaves the continue text unchanged.
     */
    fun updatePayWayUi(payWayIndex: Int) {
        loadingView.visibility = View.VISIBLE
        hintText.visibility = View.GONE
        val isAudMode = AdConfig.isPayAuditMode(this)
        updateTrialHint(1, isAudMode)

        if (!isAudMode) {
            if (payWayIndex == 1) {
                if (freeTrialEnabled) {
                    // The trial label is limited to one line; the other labels may wrap.
                    mContinue.maxLines = 1
                    mContinue.text = getString(2132017302, "3")
                } else {
                    mContinue.maxLines = Int.MAX_VALUE
                    mContinue.text = getString(2132017183)
                }
            } else if (payWayIndex == 2) {
                mContinue.maxLines = Int.MAX_VALUE
                mContinue.text = getString(2132017183)
            }
        } else {
            // In audit mode the continue text fills the full height of its parent before its text
            // is set.
            val params = mContinue.layoutParams as ConstraintLayout.LayoutParams
            params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            mContinue.layoutParams = params
            if (payWayIndex == 1) {
                // Only this branch makes the hint visible again after it was hidden at the start
                // of the method.
                if (freeTrialEnabled) {
                    hintText.visibility = View.VISIBLE
                    mContinue.text = getString(
                        2132017385,
                        "3",
                        MyIabHelper.getYearlyTrialPrice()
                    )
                } else {
                    mContinue.text = getString(
                        2132017522,
                        MyIabHelper.getYearlyTrialPrice()
                    )
                }
            } else if (payWayIndex == 2) {
                mContinue.text = getString(
                    2132017521,
                    MyIabHelper.getWeeklyPrice()
                )
            }
        }
    }

    /**
     * Update the active indicator dot in the banner.
     */
    fun updateIndicator(current: Int) {
        // Does nothing before initViews has set the container. Every child must be an
        // AppCompatImageView, and an index outside the range leaves all dots unselected.
        val container = indicatorContainer ?: return
        val total = container.childCount
        for (i in 0..<total) {
            val iv = container.getChildAt(i) as AppCompatImageView
            if (i == current) {
                iv.setImageResource(R.drawable.ic_indicate_selected)
            } else {
                iv.setImageResource(R.drawable.ic_indicate_unselected)
            }
        }
    }

    fun selectPayWay(payWayIndex: Int) {
        // Value 1 selects weeklyOption and weeklyLabel; value 2 selects yearlyOption. Any other
        // value leaves the selection as it was.
        when (payWayIndex) {
            1 -> {
                weeklyOption.isSelected = true
                weeklyLabel.isSelected = true
                yearlyOption.isSelected = false
            }

            2 -> {
                weeklyOption.isSelected = false
                weeklyLabel.isSelected = false
                yearlyOption.isSelected = true
            }
        }
    }

    /**
     * The pending action is stored before MainActivity is launched, so it is already set when that
     * activity starts. Any exception is swallowed.
     */
    fun goToAiKeyboard() {
        try {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("from_splash", false)
            val store = AutoCorrectSettings.AutoCorrectSettingsHolder.instance
            store.pendingAction = "goto_ai_action"
            startActivitySafely(this, intent)
        } catch (ignored: Exception) {
        }
    }

    /** Restores purchases: queries Play and reports to this screen (RestorePurchaseTask). */
    fun queryPurchases() = RestorePurchaseTask(this).run()

    /**
     * Closes the screen only when MyIabHelper reports ads removed; otherwise it just logs. finish
     * then applies its own routing.
     */
    fun onPaySuccess(successType: String) {
        try {
            FileLog.g("SubscribeActivity onPaySuccess, successType:${successType}")
            val removeAds = MyIabHelper.isAdsRemoved()
            if (removeAds) {
                FileLog.g("SubscribeActivity onPaySuccess removeAds, successType:${successType}")
                MyIabHelper.readyState.k(true)
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FileLog.g("SubscribeActivity onPaySuccess, successType:${successType}, exception:${e.message}")
        }
    }

    /**
     * An inner class, so each run reads the activity's live currentPage and counter. Every run
     * moves forward by one page with a smooth scroll, and the resulting onPageSelected schedules
     * the next run.
     */
    private inner class SubscribeTaskRunnable : Runnable {
        override fun run() {
            if (autoScrollCounter < bannerLayouts.size) {
                // The counter is checked again here because a run may already be queued when the
                // limit is reached.
                autoScrollCounter++
                bannerPager?.setCurrentItem(currentPage + 1)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
