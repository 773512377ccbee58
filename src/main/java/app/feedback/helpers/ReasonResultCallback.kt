/*
 * Handles a Boolean result for a picked picture. On true it writes resultRef.element into
 * photoUris, then refreshes the photo adapter and the submit button. On false it shows a long
 * toast from a string resource formatted with "20".
 */
package app.feedback.helpers

import app.functional.Consumer
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import app.feedback2.PhotoAdapter
import kotlin.jvm.internal.Ref

/**
 * Stores the picked picture in the activity's list, or shows a toast when it is rejected.
 */
class ReasonResultCallback(
  val appendMode: Boolean,
  val activity: FeedbackActivity,
  val resultRef: Ref.ObjectRef<Uri>,
) : Consumer {
  override operator fun invoke(confirmed: Any?): Any? {
    // A non-Boolean argument makes this cast throw.
    val boolean = confirmed as Boolean
    if (boolean) {
      if (appendMode) {
        val size = activity.photoUris.size
        val index = activity.selectedIndex
        // In append mode a valid selectedIndex replaces that slot, and any other index appends.
        // With size 3, index 1 replaces the second URI, while index -1 or 3 adds a fourth.
        if (index in 0..<size) {
          activity.photoUris.set(index, resultRef.element)
        } else {
          activity.photoUris.add(resultRef.element)
        }
      } else {
        activity.photoUris.add(resultRef.element)
      }
      (activity.photoAdapter as? PhotoAdapter)?.notifyDataSetChanged()
      activity.updateSubmitButton()
    } else {
      Toast.makeText(activity, activity.getString(2132017354, "20"), Toast.LENGTH_LONG).show()
    }
    return Unit
  }
}
