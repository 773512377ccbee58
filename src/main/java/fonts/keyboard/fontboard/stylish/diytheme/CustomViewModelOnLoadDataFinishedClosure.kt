package fonts.keyboard.fontboard.stylish.diytheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Clears the loading flag, keeping it raised for at least 600 ms after loading started. */
internal class CustomViewModelOnLoadDataFinishedClosure(
    private val viewModel: CustomViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val elapsed = viewModel.loadStartTime + 600L - System.currentTimeMillis()
        if (elapsed > 0) {
            delay(elapsed)
        }
        viewModel.loading.emit(false)
    }
}
