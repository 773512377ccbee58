/*
 * The app's own helper under an obfuscated name in a library package: keeps the chosen app
 * language (j0, in "language_sp", read back by FontsKeyboardApp), formats dates (Q) and adds
 * ad-list entries (j, f) for ViewFinder's builders and the ad-order parsers, and opens the
 * feedback page (c0) for a result (601; FeedbackActivity answers 602 on a sent report).
 */
package androidx.lifecycle

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import com.zaldadex.alpha.feedbacklib.adapter.ReasonType
import feedback.ui.FeedbackConfig
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.feedback.FeedbackEmailSender
import java.text.DateFormat
import java.util.Date

object U_2 {
    /** Stores the selected language code ("" for none). */
    @JvmStatic
    fun j0(context: Context, lanCountry: String) {
        context.getSharedPreferences("language_sp", Context.MODE_PRIVATE).edit().putString("languageSel", lanCountry).apply()
    }

    @JvmStatic
    fun Q(date: Date, format: DateFormat): String = format.format(date)

    /** Adds the native entry of an ad-order holder with the layout and cover of cfg (= ads.AdOrderParser.addNativeAdWithCover). */
    @JvmStatic
    fun j(list: ArrayList<aditem.AdItem>, holder: adunit.NativeAdUnitId?, key: String, cfg: androidx.core.util.IntObjectPair) =
        ads.AdOrderParser.addNativeAdWithCover(list, holder, key, cfg)

    /** Adds the single banner unit, tier "r", when it carries an id (ViewFinder's banner lists). */
    @JvmStatic
    fun f(list: ArrayList<aditem.AdItem>, single: adunit.AdUnitId?) {
        val id = single?.id as String?
        if (!id.isNullOrEmpty()) list.add(aditem.AdItem(ads.AdType.BANNER, "r", adconfig.AdConfig(id)))
    }

    /** Opens the feedback page with the mail sender it reads from its static config, the reason tags and its page config class. */
    @JvmStatic
    fun c0(activity: Activity) {
        FeedbackActivity.feedbackConfig = FeedbackEmailSender()
        val reasons = arrayListOf(R.string.fb_reason_keyboard, R.string.fb_reason_fonts, R.string.fb_reason_ads, R.string.fb_reason_other)
            .mapTo(ArrayList()) { ReasonType(activity.getString(it)) }
        activity.startActivityForResult(Intent(activity, FeedbackActivity::class.java)
            .putExtra("reasonList", reasons).putExtra("adapter", FeedbackConfig::class.java), 601)
    }
}
