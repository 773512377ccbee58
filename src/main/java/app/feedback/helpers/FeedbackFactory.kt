/*
 * Returns one value from a FeedbackActivity, chosen by the kind fixed at construction, each time
 * invoke runs. The values are whether the resolved language is written right to left, a side
 * effect that sets pendingSend, a test of one bit of the application flags, the reason input
 * field, the OK button view, or a new ReasonAdapter. No kind depends on another. The ReasonAdapter
 * is given a FeedbackSupplier of kind 1 as its callback, so that adapter can make the activity
 * re-evaluate its submit button.
 */
package app.feedback.helpers

import functions.ValueProvider
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import com.zaldadex.alpha.feedbacklib.adapter.ReasonType
import com.google.android.lib.core.language.MultiLanguageUtil
import app.feedback2.ReasonAdapter
import fonts.keyboard.fontboard.stylish.R
import java.util.Locale

/**
 * Supplies the value of the [FeedbackActivity] part selected by [kind].
 */
class FeedbackFactory(val activity: FeedbackActivity, val kind: Int) : ValueProvider {
  override operator fun invoke(): Any? {
    return when (kind) {
      // true when the current language is written right to left
      0 -> {
        var language = MultiLanguageUtil.getCurLanConfig().selectedLanCountry
        Log.d("MultiLanguageUtil", "getCurSelLanguage lanSel = " + language)
        // When findLanguage returns null, the English entry from SupportedLanguages becomes the
        // fallback, so lSelect is non-null from here on.
        var lSelect = MultiLanguageUtil.findLanguage(language)
        if (lSelect == null) {
          lSelect = com.google.android.lib.core.language.SupportedLanguages.englishLanguage
        }
        // With no stored selection, the locale from resolveLocale is matched against the
        // configured languages on both language and country. A match replaces the fallback, and no
        // match keeps English.
        if (language == "") {
          Log.d("MultiLanguageUtil", "getCurSelLanguage follow system language,please check it")
          val constructor = MultiLanguageUtil.resolveLocale(activity)
          val found = MultiLanguageUtil.getCurLanConfig().languages.firstOrNull { localeFormat ->
            constructor.language == localeFormat.locale.language && constructor.country == localeFormat.locale.country
          }
          if (found != null) {
            Log.d("MultiLanguageUtil", "findLanguageByLocal local:" + constructor.language + "_" + constructor.country + ",result:" + found.lanCountry)
          }
          if (found != null) {
            lSelect = found
          }
        }
        // Lowercasing with Locale.ENGLISH keeps the match independent of the device locale. For
        // example, "AR" becomes "ar" and gives true, while a null language gives false.
        when (lSelect?.locale?.language?.lowercase(Locale.ENGLISH)) {
          "ar", "fa", "iw", "ur" -> true
          else -> false
        }
      }
      1 -> {
        activity.pendingSend = true
        Unit
      }
      2 -> {
        (activity.applicationInfo.flags and 4194304) == 4194304
      }
      3 -> {
        activity.findViewById<EditText>(R.id.input_reason)
      }
      4 -> {
        activity.findViewById<TextView>(R.id.bt_ok_noclick)
      }
      else -> {
        val qFlag = activity.isRtl
        // The unchecked cast needs the "reasonList" extra to be present, because a missing extra
        // makes the cast throw.
        val reasonList = activity.intent.getSerializableExtra("reasonList") as ArrayList<ReasonType>
        ReasonAdapter(qFlag, reasonList, FeedbackSupplier(activity, 1))
      }
    }
  }
}
