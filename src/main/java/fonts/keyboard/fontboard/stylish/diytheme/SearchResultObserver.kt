/*
 * A suspend block that collects the view model's searchResults flow into a SearchResultCollector
 * bound to the same activity.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import kotlinx.coroutines.CoroutineScope

class SearchResultObserver(
    private val activity: CustomActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = activity.viewModel.searchResults
        val collector = SearchResultCollector(activity)

        result.collect(collector)
    }
}
