/*
 * Returns one value from a FeedbackActivity, chosen by kind: a new PhotoAdapter, a submit-button
 * refresh, the page configuration class named in the intent, the dark-mode flag from the intent,
 * or one of three views. Kind 1 is the callback that FeedbackFactory hands to ReasonAdapter.
 */
package app.feedback.helpers

import functions.ValueProvider
import android.widget.TextView
import androidx.appcompat.widget.alpha.activity.ActivityHolder
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.recyclerview.widget.RecyclerView
import app.feedback2.FeedbackPageConfig as AdapterOptions
import app.feedback2.PhotoAdapter
import fonts.keyboard.fontboard.stylish.R

/**
 * Supplies the value of the [FeedbackActivity] part selected by [kind].
 */
class FeedbackSupplier(val activity: FeedbackActivity, val kind: Int) : ValueProvider {
  override operator fun invoke(): Any? {
    return when (kind) {
      0 -> {
        PhotoAdapter(activity, activity.isDarkMode, activity.isRtl, activity.photoUris, activity.presenter, ActivityHolder(activity))
      }
      1 -> {
        activity.updateSubmitButton()
        Unit
      }
      2 -> {
        // The class in the "adapter" extra is created through its public no-argument constructor.
        // If creation fails, or the result is not an AdapterOptions, a default AdapterOptions is
        // returned instead.
        val adapter = activity.intent.getSerializableExtra("adapter") as Class<*>
        var instance: Any? = null
        try {
          instance = adapter.getConstructor().newInstance()
        } catch (e: Exception) {
          e.printStackTrace()
        }
        (instance as? AdapterOptions) ?: AdapterOptions()
      }
      3 -> {
        // Gives false when the intent has no "isDark" extra.
        activity.intent.getBooleanExtra("isDark", false)
      }
      4 -> activity.findViewById<TextView>(R.id.bt_ok)
      // Any kind other than 0 to 5 falls through to the photo RecyclerView.
      5 -> activity.findViewById<RecyclerView>(R.id.rv_reason)
      else -> activity.findViewById<RecyclerView>(R.id.photo_recyclerview)
    }
  }
}
