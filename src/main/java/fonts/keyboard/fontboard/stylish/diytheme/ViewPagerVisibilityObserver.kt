/*
 * A suspend block that collects the view model's viewPagerVisible flow into a
 * ViewPagerVisibilityCollector for the same activity.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import kotlinx.coroutines.CoroutineScope

class ViewPagerVisibilityObserver(
    private val activity: CustomActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = activity.viewModel.viewPagerVisible
        val collector = ViewPagerVisibilityCollector(activity)

        result.collect(collector)
    }

}
