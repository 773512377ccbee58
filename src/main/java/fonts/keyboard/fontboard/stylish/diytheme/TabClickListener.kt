/*
 * Handles one click action chosen by the mode fixed at construction: mode 0 moves the pager and
 * tab to page 0, mode 1 moves both to page 2, and any other mode calls o_2.J with fixed arguments
 * and then saves the theme.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.view.View
import app.base.BaseClickListener
import kotlin.reflect.o_2

class TabClickListener(
    val activity: CustomActivity,
    val mode: Int
) : BaseClickListener() {

    override fun onViewClicked(view: View?) {
        when (mode) {
            0 -> {
                // The pager item and the tab are set together, so the selected tab matches the
                // page being shown.
                activity.pager.currentItem = 0
                activity.selectTab(0)
            }
            1 -> {
                activity.pager.currentItem = 2
                activity.selectTab(2)
            }
            else -> {
                // o_2.J runs before saveTheme, so it is reached even if saving fails.
                o_2.J(activity, "keyboard_custom", "custom bj", "save")
                activity.saveTheme()
            }
        }
    }
}
