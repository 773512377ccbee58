package listener

import android.content.Context
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import fonts.keyboard.fontboard.stylish.diytheme.CustomViewModel

/** Hands the downloaded "backgroundconfig" path and its success flag to the DIY editor's view model. */
class BackgroundConfigCallback(
    private val viewModel: CustomViewModel,
    private val context: Context?,
    private val onDone: () -> Unit
) : FileUtils.ResultCallback {
    override fun onResult(path: String, result: Boolean) {
        viewModel.onLoadBackgroundDataComplete(context, result, path, onDone)
    }
}
