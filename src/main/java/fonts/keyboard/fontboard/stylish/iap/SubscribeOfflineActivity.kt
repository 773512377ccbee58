/*
 * Runs the offline subscription screen. It sizes the plan cards and fills them from MyIabHelper
 * prices, keeps the chosen plan in payWay (1 for yearly, 2 for weekly) and updates the continue
 * button and trial notice to match. payWay is kept across recreation through the saved instance
 * state. Restore results come in through RestorePurchaseCallback, which clears weakSelf's pending
 * messages and posts follow-up work to mainHandler. onMessage and the dialog methods report
 * missing or failed purchases, and finish decides which screen opens next.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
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
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.ViewHolderBase
import com.google.android.lib.core.log.file.LogWriter
import app.ads2.AdConfig
import dialog.DialogBuilder
import dispatch.ErrorReporter
import R6.d_2 as DispatchingCallback
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity
import fonts.keyboard.fontboard.stylish.common.utils.GooglePlayUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.common.utils.WeakHandler
import fonts.keyboard.fontboard.stylish.databinding.ActivitySubscribeOfflineBinding
import fonts.keyboard.fontboard.stylish.home.MainActivity
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.reflect.o_2
import app.ui.actions.PaymentQueryHandler
import settings.AutoCorrectSettings.AutoCorrectSettingsHolder
import java.math.BigDecimal
import java.math.RoundingMode

class SubscribeOfflineActivity : ViewHolderBase(), WeakHandler.MessageListener {

    /**
     * Created in onCreate before super.onCreate runs. RestorePurchaseCallback clears every pending
     * message on it once a query result arrives.
     */
    var weakSelf: WeakHandler<SubscribeOfflineActivity>? = null

    /**
     * Bound to the main looper, so work posted here from billing callbacks runs on the UI thread.
     * onDestroy empties it.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * The selected plan: 1 is yearly and 2 is weekly. It is restored from "savePayWay" in onCreate
     * and written back under the same key in onSaveInstanceState.
     */
    var payWay = 1
    val purchaseManager: PaymentQueryHandler by lazy { PaymentQueryHandler() }

    val unlockType: Int by lazy { SubscribeOfflineViewLookup(this, 0).invoke() as Int }

    val entryFrom: String by lazy { SubscribeOfflineExtrasLookup(this, 0).invoke() as String }
    val iapSourceOne: String by lazy { SubscribeOfflineViewLookup(this, 1).invoke() as String }
    val iapSourceTwo: String by lazy { SubscribeOfflineExtrasLookup(this, 1).invoke() as String }

    /**
     * Read once when the activity is built. initViews can force it to false through the
     * "debugNoFreeTrial" extra.
     */
    var hasFreeTrial = MyIabHelper.hasFreeTrialPeriod()

    val binding: ActivitySubscribeOfflineBinding by lazy { SubscribeOfflineViewLookup(this, 2).invoke() as ActivitySubscribeOfflineBinding }

    override fun getLayoutId(): Int = R.layout.activity_subscribe_offline

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26 only, the orientation follows the activity behind. Every other level locks the
        // screen to portrait.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The saved plan is restored before super.onCreate, so anything the base class starts
        // already sees it. The default is 1 (yearly).
        savedInstanceState?.let {
            payWay = it.getInt("savePayWay", 1)
        }
        weakSelf = WeakHandler(this)
        super.onCreate(savedInstanceState)
    }

    override fun onLoadComplete() {

    }

    override fun onDestroy() {
        // Passing null drops every pending callback and message, including an OfflineDelayedTask
        // posted by RestorePurchaseCallback, so none of them runs after the activity is gone.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        LogWriter.logIap("SubscribeActivity onResume ")
        if (GooglePlayUtils.hasGooglePlayServices(this)) {
            val googleIab = MyIabHelper.iabInitialized
            var packageInfo: PackageInfo? = null
            // NameNotFoundException is thrown when the Play Store package is not installed. In
            // that case googlePlayV stays null and is only logged.
            try {
                packageInfo =
                    packageManager.getPackageInfo("com.android.vending", 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            var googlePlayV: String? = null
            if (packageInfo != null) {
                googlePlayV = packageInfo.versionName
            }
            LogWriter.logIap("SubscribeActivity onResume googleservice useable but version not support product:$googleIab,current googlePlay version:$googlePlayV")
            // Billing is initialised again on each resume until MyIabHelper reports it is ready.
            if (!MyIabHelper.iabInitialized) {
                LogWriter.logIap("SubscribeActivity onResume 重新initIAB")
                MyIabHelper.initIab()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("savePayWay", payWay)
    }

    override fun setContentLayout() {
        super.setContentView(binding.root)
    }

    override fun initViews() {
        val maxHeight = resources.getDimension(R.dimen.dp_540)
        val minHeight = resources.getDimension(R.dimen.dp_660)
        val screenHeight =
            resources.displayMetrics.heightPixels - resources.getDimension(R.dimen.dp_116)
        // The top margin grows linearly with usable height and is clamped to the 0..1 range. For
        // example, if the dimensions resolve to their named sizes and the height minus 116dp is
        // 600dp, then factor = (600-540)/(660-540) = 0.5, deltaMargin = 39dp and topMargin = 49dp.
        val targetHeight = screenHeight - maxHeight
        var factor = targetHeight / (minHeight - maxHeight)
        factor = when {
            factor < 0 -> 0.0f
            factor > 1 -> 1.0f
            else -> factor
        }

        val deltaMargin = (factor * resources.getDimension(R.dimen.dp_78)).toInt()
        val targetMargin = deltaMargin + resources.getDimension(R.dimen.dp_10).toInt()

        val trialLp = binding.banner.layoutParams as ViewGroup.MarginLayoutParams
        trialLp.topMargin = targetMargin

        // In audit mode the yearly card shows the trial price text and hides the separate price
        // line. Otherwise it shows the weekly-equivalent price plus the full yearly price.
        if (AdConfig.isPayAuditMode(this)) {
            binding.tvYearlyPrice.visibility = View.GONE
            binding.tvYearWeek.text =
                getString(R.string.iap_yearly_16_import, MyIabHelper.getYearlyTrialPrice())
        } else {
            binding.tvYearWeek.text = getString(
                R.string.iap_yearly_import_7_26,
                MyIabHelper.getYearlyWeeklyPriceText()
            )
            binding.tvYearlyPrice.text = MyIabHelper.getYearlyTrialPrice()
            binding.tvYearlyPrice.visibility = View.VISIBLE
        }
        binding.tvWeeklyPrice.text = getString(
            R.string.iap_yearly_import_7_26, MyIabHelper.getWeeklyPrice()
        )
        val weeklyPriceDecimal = MyIabHelper.getWeeklyPriceDecimal()
        // The savings of yearly over weekly, as a percentage. divide keeps the weekly price's
        // scale and rounds down. With prices at scale 2, weekly 4.99 and yearly-per-week 0.60 give
        // 4.39/4.99 = 0.87, then 87.00, then 87.
        val discount =
            weeklyPriceDecimal.subtract(MyIabHelper.getYearlyWeeklyPriceDecimal())
                .divide(weeklyPriceDecimal, RoundingMode.DOWN).multiply(
                    BigDecimal(100)
                )
        var discountRate = discount.toInt()
        // A rate that truncates to 0 is shown as 87. abs keeps the text positive if the yearly
        // weekly price is higher.
        if (discountRate == 0) discountRate = 87
        discountRate = abs(discountRate)
        // For Turkish the percent sign is placed by ErrorReporter.formatWithSuffix. Every other
        // locale gets a trailing "%".
        val discountStr =
            if (LocaleUtils.isLanguage(this, "tr")) ErrorReporter.formatWithSuffix(
                discountRate, "%"
            ) else "$discountRate%"
        binding.tvDiscount.text = getString(R.string.iap_discount_import_discount_18, discountStr)

        binding.tvIapTips.text =
            getString(R.string.iap_price_tip)

        updatePayButton(payWay)

        // This override takes effect only for code that runs after this line. The updatePayButton
        // call above has already used the original value.
        val indexForNoFreeTrial = intent.getBooleanExtra("debugNoFreeTrial", false)
        if (indexForNoFreeTrial) hasFreeTrial = false

        val str = getString(R.string.manage_subscription)
        val content = SpannableString(str)
        // The underline covers the whole "manage subscription" string.
        content.setSpan(UnderlineSpan(), 0, str.length, 0)
        binding.tvRestorePurchase.text = content
        binding.tvRestorePurchase.setOnClickListener(UnlockStateChecker(this, 0))

        selectPayWay(payWay)
        // One mutable holder is handed to both listeners, so the animator stored by one is the
        // same instance the other sees.
        val animatorRef = Ref.ObjectRef<ObjectAnimator?>()
        binding.cvSubscribeCommit.viewTreeObserver.addOnPreDrawListener(
            MarqueeStartListener(
                this,
                animatorRef
            )
        )
        binding.ivBtnLight.viewTreeObserver.addOnWindowAttachListener(
            AnimatorWindowListener(
                this,
                animatorRef
            )
        )

        binding.clYearlyPrice.setOnClickListener(PlanClickListener(this, 0))
        binding.clCommit.setOnClickListener(SubscribeClickListener(this, 2))
        binding.clWeeklyPrice.setOnClickListener(PlanClickListener(this, 1))

        binding.ivClose.setOnClickListener(UnlockStateChecker(this, 1))
        o_2.m(onBackPressedDispatcher, DispatchingCallback(this, 13))

        // The restore detail text is shown only when the app language is English.
        if (LocaleUtils.getLanguageCode(this) == "en") {
            binding.tvRestoreDetail.visibility = View.VISIBLE
        } else {
            binding.tvRestoreDetail.visibility = View.GONE
        }

        // Posted to clCommit, so it runs on the UI thread after initViews has returned.
        binding.clCommit.post(OfflineDelayedTask(this, 0))
        // 进页面上报
        intent.getStringExtra("source")
        // The generic "iap" entry event is always sent. Each source is added only when its extra
        // is non-empty.
        o_2.M(this, "buy_iap", "iap")

        if (iapSourceOne.isNotEmpty()) {
            o_2.M(this, "buy_iap", iapSourceOne)
        }
        if (iapSourceTwo.isNotEmpty()) {
            o_2.M(this, "buy_iap", iapSourceTwo)
        }
    }

    /**
     * 选择支付方式
     *
     * @param way 支付方式
     */
    fun selectPayWay(way: Int) {
        // Any value other than 1 or 2 leaves the selection states unchanged. The checkbox and
        // selected flags of both cards are always set together, so exactly one plan looks chosen.
        when (way) {
            1 -> {
                binding.clYearlyPrice.isSelected = true
                binding.tvYearName.isSelected = true
                binding.tvYearWeek.isSelected = true
                binding.cbSubscribeYearly.isChecked = true

                binding.tvWeeklyName.isSelected = false
                binding.clWeeklyPrice.isSelected = false
                binding.cbSubscribeWeekly.isChecked = false
            }
            2 -> {
                binding.clYearlyPrice.isSelected = false
                binding.tvYearName.isSelected = false
                binding.tvYearWeek.isSelected = false
                binding.cbSubscribeYearly.isChecked = false

                binding.tvWeeklyName.isSelected = true
                binding.clWeeklyPrice.isSelected = true
                binding.cbSubscribeWeekly.isChecked = true
            }
        }

    }

    /**
     * The payment status line is shown only outside audit mode, for index 1, while hasFreeTrial is
     * true. updatePayButton always passes 1.
     */
    fun updateFreeTrialVisibility(index: Int, isShowAuditPrice: Boolean) {
        if (isShowAuditPrice) {
            binding.tvPaymentStatus.visibility = View.GONE
            return
        }
        when (index) {
            1 -> {
                binding.tvPaymentStatus.visibility = if (hasFreeTrial) View.VISIBLE else View.GONE
            }
            else -> {
                binding.tvPaymentStatus.visibility = View.GONE
            }
        }
    }

    fun updatePayButton(index: Int) {
        // The tips line is hidden first and shown again only in audit mode when the yearly plan
        // has a trial.
        binding.ivNext.visibility = View.VISIBLE
        binding.tvIapTips.visibility = View.GONE
        val isShowAuditPrice = AdConfig.isPayAuditMode(this)
        updateFreeTrialVisibility(1, isShowAuditPrice)

        if (isShowAuditPrice) {
            // In audit mode the continue text fills its parent's height, because it carries the
            // longer price sentence.
            val contentLp = binding.tvContinue.layoutParams as ConstraintLayout.LayoutParams
            contentLp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            binding.tvContinue.layoutParams = contentLp
            when (index) {
                1 -> {
                    if (hasFreeTrial) {
                        binding.tvIapTips.visibility = View.VISIBLE
                        binding.tvContinue.text =
                            getString(R.string.xxxxxxxxx_22, "3", MyIabHelper.getYearlyTrialPrice())
                    } else {
                        binding.tvContinue.text =
                            getString(
                                R.string.iap_yearly_16_import,
                                MyIabHelper.getYearlyTrialPrice()
                            )
                    }
                }
                2 -> {
                    binding.tvContinue.text =
                        getString(R.string.iap_yearly_import_7_26, MyIabHelper.getWeeklyPrice())
                }
            }
        } else {
            when (index) {
                1 -> {
                    if (hasFreeTrial) {
                        // The trial label is held to one line. Plain continue text may wrap.
                        binding.tvContinue.maxLines = 1
                        binding.tvContinue.text = getString(R.string.xx_import_eighteen, "3")
                    } else {
                        binding.tvContinue.maxLines = Int.MAX_VALUE
                        binding.tvContinue.text = getString(R.string.continue_sub)
                    }
                }
                2 -> {
                    binding.tvContinue.maxLines = Int.MAX_VALUE
                    binding.tvContinue.text = getString(R.string.continue_sub)
                }
            }
        }
    }

    override fun onMessage(msg: Message) {
        when (msg.what) {
            // What 10 resets the purchase query handler and shows the no-purchase dialog.
            // Exceptions are printed and do not reach the handler.
            10 -> {
                try {
                    purchaseManager.reset()
                    showNoPurchaseDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun finish() {
        val settingsHolder = AutoCorrectSettingsHolder.instance
        // When the pending AI action is 3, paid users go on to GrammarReviseActivity. Unpaid users
        // have the settings holder reset and go to MainActivity only when they came from the AI
        // keyboard. super.finish always runs last.
        if (settingsHolder.actionMap["ai_action"] == 3) {
            if (MyIabHelper.isAdsRemoved()) {
                startActivity(Intent(this, GrammarReviseActivity::class.java).apply {
                    putExtra("key_from", "from_keyboard")
                })
            } else {
                settingsHolder.reset()
                if ("from_ai_keyboard" == getFrom()) {
                    navigateToMain()
                }
            }
        } else if ("from_ai_keyboard" == getFrom()) {
            navigateToMain()
        }

        super.finish()
    }

    fun getFrom(): String {
        return entryFrom
    }

    fun navigateToMain() {
        try {
            // pendingAction is set before MainActivity starts, so it is already in place when that
            // screen reads the holder. Failures to start are ignored.
            AutoCorrectSettingsHolder.instance.pendingAction = "goto_ai_action"
            ViewFinder.startActivitySafely(this, Intent(this, MainActivity::class.java).apply {
                putExtra("from_splash", false)
            })
        } catch (e: Exception) {
        }
    }

    /** Restores purchases: queries Play and reports to this screen (RestorePurchaseTask). */
    fun queryRestoredPurchases() = RestorePurchaseTask(this).run()

    fun onPaySuccess(successType: String) {
        try {
            LogWriter.logIap("SubscribeActivity onPaySuccess, successType:$successType")
            // Nothing happens unless MyIabHelper already reports ads removed. In that case
            // readyState is set before finish runs its navigation.
            if (MyIabHelper.isAdsRemoved()) {
                LogWriter.logIap("SubscribeActivity onPaySuccess removeAds, successType:$successType")
                MyIabHelper.readyState.update(true)
                finish()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            LogWriter.logIap("SubscribeActivity onPaySuccess, successType:$successType, exception:${exception.message}")
        }
    }

    fun trackSecondIapSource(str: String) {
        if (iapSourceTwo.isNotEmpty()) {
            o_2.J(this, "buy_iap", iapSourceTwo, str)
        }
    }

    fun trackFirstIapSource(str: String) {
        if (iapSourceOne.isNotEmpty()) {
            o_2.J(this, "buy_iap", iapSourceOne, str)
        }
    }

    fun trackUnlockEvent(suffix: String) {
        // An unlockType of -1 means no unlock event. For example, unlockType 2 and suffix "click"
        // log "unlock 2_iap_click".
        if (unlockType == -1) return
        o_2.L(
            this,
            "keyboard_unlock",
            "unlock ${unlockType}_iap_$suffix",
        )
    }

    fun showNoPurchaseDialog() {
        // Each dialog method catches its own exceptions, so a failure to show the dialog never
        // stops the purchase flow. The log line runs only after a successful show.
        try {
            val builder = DialogBuilder(this)
            builder.setMessage(R.string.no_purchase_attentive_line)
            builder.setListener(DismissOfflineClickListener(2))
            builder.show()
            LogWriter.logIap("restorePurchase showNoPurchaseDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showBillingErrorDialog() {
        try {
            val builder = DialogBuilder(this)
            builder.setMessage(R.string.billing_unavailable)
            builder.setListener(DismissOfflineClickListener(3))
            builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showPurchaseFailedDialog() {
        try {
            val builder = DialogBuilder(this)
            builder.setMessage(R.string.purchase_not_complete)
            builder.setListener(DismissOfflineClickListener(1))
            builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
