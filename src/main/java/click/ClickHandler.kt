package click

import android.view.View
import app.base.BaseClickListener

/** The feedback screen's debounced click listener whose hook takes no view (FeedbackActivity's submit button). */
abstract class ClickHandler : BaseClickListener() {
    abstract fun onClicked()

    override fun onClicked(v: View?) {
        onClicked()
    }
}
