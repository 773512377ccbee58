package fonts.keyboard.fontboard.stylish.diytheme

import android.graphics.drawable.Drawable
import j2.f_2
import k2.b_2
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
) : f_2<File>() {
    override fun e(placeholder: Drawable?) {
        viewModel.onDownloadBackgroundImageFinished("", null, isDefault, isKey, onResult)
    }

    override fun b(resource: Any, transition: b_2?) {
        val sourceFile = resource as File
        runCatching {
            if (!file.exists() || file.length() <= 0L) {
                sourceFile.copyTo(file, overwrite = true)
            }
        }.onSuccess {
            viewModel.onDownloadBackgroundImageFinished(path, background, isDefault, isKey, onResult)
        }.onFailure {
            file.delete()
            viewModel.onDownloadBackgroundImageFinished("", null, isDefault, isKey, onResult)
        }
    }
}
