/*
 * A suspend block that collects the view model's backgroundItems flow into a
 * BackgroundItemsCollector bound to the same activity.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import kotlinx.coroutines.CoroutineScope

class BackgroundItemsObserver(
    private val activity: CustomActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val items = activity.viewModel.backgroundItems
        val collector = BackgroundItemsCollector(activity)

        items.collect(collector)
    }

}
