/*
 * Runs the key background save in the caller's coroutine context, then switches to the main
 * dispatcher to tell the view model about the saved path and category.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.BgCategory

/** Saves the key background image and, on success, notifies the view model on the main thread. */
internal class CustomViewModelSaveKeyBgBitmapClosure(
    private val viewModel: CustomViewModel,
    private val desPath: String,
    private val context: Context,
    private val category: BgCategory
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any exception from the save is caught and dropped, so a failure leaves the view model
        // without any notice.
        val result = runCatching {
            CustomViewModel.saveKeyBgImage(viewModel, desPath, context, category.imageSource)
        }
        if (result.isSuccess) {
            withContext(Dispatchers.Main) {
                viewModel.onKeyBgSaved(desPath, category)
            }
        }
    }
}
