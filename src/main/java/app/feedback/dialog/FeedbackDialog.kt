package app.feedback.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.core.util.IntObjectPair

/**
 * The feedback screen's photo picker dialog (FeedbackActivity.showPhotoPickerDialog), in the dialog
 * theme of the last submit click. It holds the photo index (a) and the screen (b) that its click
 * listeners read, under both names they use.
 */
class FeedbackDialog(context: Context, @JvmField val selection: IntObjectPair) :
    AlertDialog(context, FeedbackActivity.dialogTheme) {
    @JvmField
    val pair: IntObjectPair = selection
}
