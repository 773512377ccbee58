/*
 * Lets one object act as a listener for several callers; kind tells which one built it. The only
 * kind the app builds is 5: CustomViewModel's keyconfig download, where first is the view model and
 * second the onDone callback.
 */
package app.core.callbacks

import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import fonts.keyboard.fontboard.stylish.diytheme.CustomViewModel

/** Shared callback for several listener interfaces; [kind] tells which caller built it. */
class MultiCallback(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : FileUtils.ResultCallback {

    /**
     * Here first is the CustomViewModel and second the onDone callback. When the download
     * succeeded, the path is saved under key_path before the key data is parsed.
     */
    override fun onResult(path: String?, isReplace: Boolean) {
        val viewModel = first as CustomViewModel
        if (isReplace) {
            viewModel.savedStateHandle.set("key_path", path)
        }
        @Suppress("UNCHECKED_CAST")
        viewModel.onLoadKeysDataComplete(isReplace, path, second as () -> Unit)
    }
}
