/*
 * Forwards taps on a card's check icon to the adapter's callback in any selection mode, and does
 * nothing when callback is null.
 */
package fonts.keyboard.fontboard.stylish.mytheme

import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment.ThemeShowBean

class ThemeSelectClickListener(
    val adapter: ThemeListAdapter,
    val item: ThemeShowBean, position: Int
) : BaseClickListener() {


    override fun onViewClick(view: View?) {
        adapter.callback?.onItemClick(item, view)
    }

}
