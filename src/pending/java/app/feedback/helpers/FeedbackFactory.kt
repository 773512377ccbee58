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
class FeedbackFactory(val activity: FeedbackActivity, val kind: Int) : ValueProvider<Any?> {
  override operator fun invoke(): Any? {
    return when (kind) {
      // true when the current language is written right to left
      0 -> {
        // An empty language means follow the system; the device locale then replaces the fallback
        // only when a supported entry matches both language and country.
        var language = MultiLanguageUtil.e().b
        Log.d("MultiLanguageUtil", "getCurSelLanguage lanSel = " + language)
        var lSelect = MultiLanguageUtil.b(language)
        if (lSelect == null) {
          lSelect = com.google.android.lib.core.language.c_2.a
        }
        if (language == "") {
          Log.d("MultiLanguageUtil", "getCurSelLanguage follow system language,please check it")
          val constructor = MultiLanguageUtil.c(activity)
          val found = MultiLanguageUtil.e().a.firstOrNull { localeFormat ->
            constructor.language == localeFormat.c.language && constructor.country == localeFormat.c.country
          }
          if (found != null) {
            Log.d("MultiLanguageUtil", "findLanguageByLocal local:" + constructor.language + "_" + constructor.country + ",result:" + found.a)
          }
          if (found != null) {
            lSelect = found
          }
        }
        // "iw" is the legacy Java code for Hebrew, so it is matched alongside "ar", "fa" and "ur".
        // A null selection gives false.
        when (lSelect?.c?.language?.lowercase(Locale.ENGLISH)) {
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
        // The extra must be an ArrayList of ReasonType, or the cast throws.
        val reasonList = activity.intent.getSerializableExtra("reasonList") as ArrayList<ReasonType>
        ReasonAdapter(qFlag, reasonList, FeedbackSupplier(activity, 1))
      }
    }
  }
}
