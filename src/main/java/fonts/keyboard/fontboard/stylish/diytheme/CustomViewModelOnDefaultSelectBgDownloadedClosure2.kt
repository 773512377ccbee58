/*
 * Emits one background state to the view model: the given list when a download path is present,
 * otherwise an empty state.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import kotlinx.coroutines.CoroutineScope
import model.BackgroundItem
import app.model.BackgroundState

/** Publishes the background list, or an empty state when no path was downloaded. */
internal class CustomViewModelOnDefaultSelectBgDownloadedClosure2(
    private val viewModel: CustomViewModel,
    private val path: String,
    private val backgroundList: ArrayList<BackgroundItem>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the path length decides the state, and the list is published as it is, even when it
        // is empty.
        val state: BackgroundState<ArrayList<BackgroundItem>> = if (path.length > 0) {
            BackgroundState.LoadedBackgroundState(backgroundList)
        } else {
            BackgroundState.EmptyBackgroundState()
        }
        viewModel.backgroundState.emit(state)
    }
}
