/*
 * Shows or hides the pager for each Boolean emitted: true resets the tabs and hides it, while
 * false dismisses the payment query dialog and shows it.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class ViewPagerVisibilityCollector(
    private val activity: CustomActivity
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val visible = value as Boolean
        val visibility = if (visible) {
            CustomActivity.resetTabs(activity)
            View.GONE
        } else {
            // Reading value creates the lazy handler on first access.
            activity.paymentQueryHandlerLazy.value.dismissDialog()
            View.VISIBLE
        }

        activity.viewPager.visibility = visibility
    }

}
