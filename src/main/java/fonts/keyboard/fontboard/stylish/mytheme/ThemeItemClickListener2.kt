/*
 * Routes taps on a whole theme card built by ThemeListAdapter.
 */
package fonts.keyboard.fontboard.stylish.mytheme

import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardActivity
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment.ThemeShowBean

class ThemeItemClickListener2(
    val adapter: ThemeListAdapter,
    val item: ThemeShowBean, position: Int
) : BaseClickListener() {

    /**
     * In selection mode, and for any unselected theme, the tap goes to the callback. Tapping the
     * already selected theme opens SetupKeyboardActivity with its id and charge type, but only
     * while this keyboard is not both enabled and the default input method; otherwise the tap does
     * nothing.
     */
    override fun onViewClick(view: View?) {
        if (adapter.selectionMode) {
            adapter.callback?.onItemClick(item, view)
        } else {
            if (!item.selected) {
                adapter.callback?.onItemClick(item, view)
            } else {
                val context = adapter.context
                if (context != null && !ActivityUtils.isImeEnabledAndDefault(context)) {
                    val themeChargeType = item.themeChargeType
                    SetupKeyboardActivity.launchWithIndex(context, item.themeId, themeChargeType, "from_theme")
                }
            }
        }
    }


}
