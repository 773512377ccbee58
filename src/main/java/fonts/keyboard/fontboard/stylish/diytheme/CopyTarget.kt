/*
 * Receives a file from a Glide load and copies it to the destination, then reports to the view
 * model: the path and background on success, or an empty path and no background when the load or
 * the copy fails.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import model.BackgroundItem
import java.io.File

/** Copies a loaded file into [file] and reports the outcome to [viewModel]. */
class CopyTarget(
    private val file: File,
    private val viewModel: CustomViewModel,
    private val path: String,
    private val background: BackgroundItem,
    private val isDefault: Boolean,
    private val isKey: Boolean,
    private val onResult: ((String) -> Any?)?
) : CustomTarget<File>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        viewModel.onDownloadBackgroundImageFinished("", null, isDefault, isKey, onResult)
    }

    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        runCatching {
            // An existing non-empty destination is reused without copying and still counts as
            // success.
            if (!file.exists() || file.length() <= 0L) {
                resource.copyTo(file, overwrite = true)
            }
        }.onSuccess {
            viewModel.onDownloadBackgroundImageFinished(path, background, isDefault, isKey, onResult)
        }.onFailure {
            // Removes any partly written destination so that the length check above cannot later
            // accept it.
            file.delete()
            viewModel.onDownloadBackgroundImageFinished("", null, isDefault, isKey, onResult)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
