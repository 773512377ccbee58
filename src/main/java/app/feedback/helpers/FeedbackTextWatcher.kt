/*
 * Re-evaluates the feedback activity's submit button after each edit of the text it watches; the
 * before-change and during-change callbacks do nothing.
 */
package app.feedback.helpers

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.alpha.activity.FeedbackActivity

class FeedbackTextWatcher(val activity: FeedbackActivity) : TextWatcher {
  override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) = Unit

  override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) = Unit

  override fun afterTextChanged(editable: Editable?) {
    activity.updateSubmitButton()
  }
}
