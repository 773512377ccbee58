/*
 * A suspend block that collects the view model's keysItems flow into a KeysItemsCollector for the
 * same activity.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import kotlinx.coroutines.CoroutineScope

class KeysItemsObserver(
    private val activity: CustomActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val items = activity.viewModel.keysItems
        val collector = KeysItemsCollector(activity)

        items.collect(collector)
    }

}
