/*
 * Hosts the AI hub screen: the header's discount percentage, the subscribe and discount banners, a
 * settings dot, an unlocked-widget badge and the feature cards. loadData fills these views once
 * and wires each card to its click listener. updateProState and updateUnlockedBadge are public so
 * that onResume, the readyState observer and other callers can refresh the screen later. Views are
 * looked up lazily from the fragment's root view and reused after that.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import app.dispatch.DispatchRunnable
import app.flow.UnaryCallback
import app.ui.actions.PrimaryClickListener
import app.ui.actions.SecondaryClickListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import fonts.keyboard.fontboard.stylish.home.MainActivity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import albedor.TrackedFragment
import settings.Analytics
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.internal.FunctionAdapter
import com.google.android.material.internal.k_2

class AiHubFragment : TrackedFragment() {

    private var firstResume = true

    /**
     * Each view is found on first access and cached by lazy. requireView throws if that first
     * access comes before the fragment has a view, and the cached reference stays even if the view
     * is recreated.
     */
    private val discountCard by lazy { requireView().findViewById<View>(R.id.cl_discount_card) }
    private val mGroupBannerSubscribe by lazy { requireView().findViewById<Group>(R.id.group_subscribe_banner) }
    val headerText by lazy { requireView().findViewById<TextView>(R.id.tv_header_text) }
    /**
     * This is public because DiscountCardClickListener reads its visibility to decide whether a
     * tap counts.
     */
    val mGroupBannerDiscount by lazy { requireView().findViewById<Group>(R.id.group_discount_banner) }
    private val discountPercentText by lazy { requireView().findViewById<TextView>(R.id.tv_discount_percent) }
    private val robotImage by lazy { requireView().findViewById<ImageView>(R.id.img_robot) }
    private val grammarCard by lazy { requireView().findViewById<CardView>(R.id.cv_grammar) }
    private val transCard by lazy { requireView().findViewById<CardView>(R.id.cv_trans) }
    private val toneShiftCard by lazy { requireView().findViewById<CardView>(R.id.cv_tone_shift) }
    private val mLlIapPro by lazy { requireView().findViewById<View>(R.id.ll_subscribe) }
    private val toolLayout by lazy { requireView().findViewById<View>(R.id.ll_tools) }
    val settingDot by lazy { requireView().findViewById<View>(R.id.view_setting_dot) }
    val newUnlockedText by lazy { requireView().findViewById<TextView>(R.id.tv_new_unlocked) }
    private val fontSettingLayout by lazy { requireView().findViewById<View>(R.id.ll_font_setting) }

    override fun getLayoutRes() = R.layout.fragment_ai_hub

    override val screenName = "aiHub"

    override fun initViews() {}

    override fun loadData() {
        val weeklyPrice = MyIabHelper.getWeeklyPriceDecimal()
        // The quotient keeps the dividend's scale and truncates. For example, 4.99 and 0.64 give
        // 4.35, and 4.35 divided by 4.99 is 0.87, which times 100 makes 87.00 and shows "87".
        val yearlyWeekly = weeklyPrice
            .subtract(MyIabHelper.getYearlyWeeklyPriceDecimal())
            .divide(weeklyPrice, RoundingMode.DOWN)
            .multiply(BigDecimal(100))
        // A zero percentage, for instance when the prices carry no decimal places and the quotient
        // truncates to 0, falls back to 87.
        val modValue = yearlyWeekly.toInt().takeIf { it != 0 } ?: 87
        val percent = modValue.toString()
        headerText.text = getString(R.string.ai_notice_discount_rate, percent)
        discountPercentText.post(DispatchRunnable(this, 12))
        updateProState(MyIabHelper.isAdsRemoved())
        MyIabHelper.readyState.observe(this, LiveDataObserverWrapper(UnaryCallback(this, 4)))
        context?.let { ctx ->
            val shouldShowDot =
                with(ViewUtils) { (if (LocaleUtils.isEnglish(ctx)) 43 else 45).isInRange(ctx) } &&
                        !Analytics.getBoolean(ctx, "setting_dot_showed", false)
            settingDot.visibility = if (shouldShowDot) View.VISIBLE else View.GONE

            updateUnlockedBadge(ctx)
        }

        mLlIapPro.setOnClickListener(ProUpgradeClickListener(this))
        toolLayout.setOnClickListener(SecondaryClickListener(this, 1))
        fontSettingLayout.setOnClickListener(PrimaryClickListener(this, 1))
        discountCard.setOnClickListener(DiscountCardClickListener(this))
        grammarCard.setOnClickListener(GrammarClickListener(this))
        transCard.setOnClickListener(TransClickListener(this))
        toneShiftCard.setOnClickListener(ToneShiftClickListener(this))
        // A page view is logged only while the fragment is visible; later reveals are logged by
        // onHiddenChanged.
        if (!isHidden) {
            kotlin.reflect.o_2.M(context, "ai_hub", "ai hub")
        }
    }

    fun updateProState(hasSubscribed: Boolean) {
        // When the subscribe banner's visibility already matches the state, nothing changes, so
        // repeated calls are cheap. The layout's initial visibilities must therefore match the
        // unsubscribed state, because a first call with false returns here untouched.
        if ((mGroupBannerSubscribe.visibility == View.VISIBLE) == hasSubscribed) return
        mLlIapPro.visibility = if (!hasSubscribed) View.VISIBLE else View.GONE
        mGroupBannerSubscribe.visibility = if (hasSubscribed) View.VISIBLE else View.GONE
        // The subscribe and discount banners are mutually exclusive. The pro entry shows only for
        // unsubscribed users.
        mGroupBannerDiscount.visibility = if (hasSubscribed) View.GONE else View.VISIBLE
        robotImage.let { imageView ->
            val layoutParams = imageView.layoutParams as ViewGroup.MarginLayoutParams
            if (hasSubscribed) {
                imageView.setImageResource(R.drawable.img_ai_robot_subscribed)
                layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
            } else {
                imageView.setImageResource(R.drawable.img_ai_robot_unsubscribed)
                layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_1)
            }
            // Reassigning the layout params makes the changed bottom margin take effect.
            imageView.layoutParams = layoutParams
        }
    }

    fun updateUnlockedBadge(context: Context) {
        val unlocked = Analytics.getInt(context, 0, "new_unlocked_widget")
        // Zero or negative counts hide the badge; positive counts are shown as the number.
        if (unlocked > 0) {
            newUnlockedText.visibility = View.VISIBLE
            newUnlockedText.text = unlocked.toString()
        } else {
            newUnlockedText.visibility = View.GONE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            kotlin.reflect.o_2.M(context, "ai_hub", "ai hub")
            if (context is MainActivity) view?.post(k_2(this, 4))
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped. Later resumes refresh the pro state and the badge to pick
        // up changes made while the user was away.
        if (!firstResume) {
            val ctx = context ?: return
            updateProState(MyIabHelper.isAdsRemoved())
            updateUnlockedBadge(ctx)
        }
        firstResume = false
    }

    /**
     * Adapts a UnaryCallback to a LiveData Observer. Equality and hash code are delegated to the
     * wrapped callback, so two wrappers around the same callback count as one observer.
     */
    private class LiveDataObserverWrapper(
        private val function: UnaryCallback,
    ) : Observer<Any?>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return this.function == other.functionDelegate
            }
            return false
        }

        override fun hashCode(): Int = function.hashCode()
    }
}
