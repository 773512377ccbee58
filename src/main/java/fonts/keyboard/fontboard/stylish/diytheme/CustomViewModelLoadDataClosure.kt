package fonts.keyboard.fontboard.stylish.diytheme

import kotlinx.coroutines.CoroutineScope

/** Records when loading started and raises the loading flag. */
internal class CustomViewModelLoadDataClosure(
    private val viewModel: CustomViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadStartTime = System.currentTimeMillis()
        viewModel.loading.emit(true)
    }
}
