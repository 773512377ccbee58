/*
 * Connects a picked or downloaded image to the view model's key background: a chosen path starts
 * the save closure on the IO dispatcher in viewModelScope, and a cancel resets the key background.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.content.Context
import androidx.lifecycle.viewModelScope
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.BgCategory

class KeyBgSaveCallback(
    private val viewModel: CustomViewModel,
    private val keyItem: BgCategory,
    private val context: Context
) : FileUtils.DownloadListener {
    override fun onBitmapPathSelected(desPath: String) {
        // Launching in viewModelScope cancels the work when the view model is cleared.
        viewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = CustomViewModelSaveKeyBgBitmapClosure(viewModel, desPath, context, keyItem)
        )
    }

    override fun onBitmapCancelled() {
        viewModel.setKeyBackground("", null)
    }
}
