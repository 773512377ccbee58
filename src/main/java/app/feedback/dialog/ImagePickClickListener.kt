/*
 * Handles taps on a feedback dialog's photo options. Mode 0 launches an image picker for the
 * selected slot, and any other mode removes that slot's photo. Both paths take the slot index and
 * the FeedbackActivity from the dialog's selection, and both dismiss the dialog afterwards.
 */
package app.feedback.dialog

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.widget.alpha.activity.FeedbackActivity

class ImagePickClickListener(val dialog: FeedbackDialog, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val dialog = dialog
        when (mode) {
            0 -> { // 画像選択
                val selection = dialog.selection
                val i = selection.a // index
                val activity = selection.b as FeedbackActivity

                try {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

                    val pm = activity.packageManager
                    val resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

                    // インテントの解決
                    val finalIntent = if (resolveInfoList.isNotEmpty()) {
                        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI) // Pickerアプリがある場合
                    } else {
                        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                        }
                    }
                    // setType would clear the picker's media URI, so the data is set again with the type
                    finalIntent.setDataAndType(finalIntent.data, "image/*")

                    // True selects REQUEST_REPLACE_BROWSER_CODE and false selects
                    // REQUEST_BROWSE_PHOTO_CODE, so the result handler can tell the two requests
                    // apart.
                    val isReplace = activity.selectIndex(i)
                    val requestCode = if (isReplace) FeedbackActivity.REQUEST_REPLACE_BROWSER_CODE else FeedbackActivity.REQUEST_BROWSE_PHOTO_CODE
                    activity.startActivityForResult(finalIntent, requestCode)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Placed after the try, so the dialog closes even when no picker could start.
                dialog.dismiss()
            }

            else -> { // 画像削除
                val selection = dialog.selection
                val activity = selection.b as FeedbackActivity
                val index = selection.a

                // An index out of range, such as 3 with two photos, removes nothing, but the
                // dialog is still dismissed.
                if (index in activity.photoUris.indices) {
                    activity.photoUris.removeAt(index)
                    activity.photoAdapter.notifyDataSetChanged()
                    // Runs after the removal, so it sees the shortened list.
                    activity.updateSubmitButton()
                }
                dialog.dismiss()
            }
        }
    }
}
