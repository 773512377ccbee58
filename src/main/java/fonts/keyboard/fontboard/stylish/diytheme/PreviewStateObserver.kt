/*
 * A suspend block that collects the view model's previewState flow into a PreviewStateCollector
 * for the same activity.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import kotlinx.coroutines.CoroutineScope

class PreviewStateObserver(
    private val activity: CustomActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = activity.viewModel.previewState
        val collector = PreviewStateCollector(activity)

        state.collect(collector)
    }
}
