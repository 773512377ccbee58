package app.feedback2

import android.view.View
import androidx.appcompat.widget.alpha.activity.FeedbackActivity

/** A tap on an attached photo opens the photo picker in replace mode for that photo. */
class PhotoClickListener(private val adapter: PhotoAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        FeedbackActivity.showPhotoPickerDialog(adapter.listener.activity, true, position)
    }
}
