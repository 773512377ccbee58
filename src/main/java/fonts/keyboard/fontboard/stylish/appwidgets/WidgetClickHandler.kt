/*
 * Handles a tap on the expiry overlay: unless the adapter is busy, it always passes the widget and
 * its selection state to onUnlockedClick, with no ad check.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.View
import app.widget.dto.MyWidgetDto

class WidgetClickHandler(private val adapter: WidgetUnlockedAdapter, private val item: MyWidgetDto) :
    (View, Int) -> Unit {
    override fun invoke(view: View, pos: Int) {
        if (!this.adapter.isBusy) {
            val isSelected = WidgetUnlockedAdapter.isSelectedId(this.adapter, this.item.id)
            this.adapter.onUnlockedClick?.invoke(this.item, isSelected)
        }
    }
}
