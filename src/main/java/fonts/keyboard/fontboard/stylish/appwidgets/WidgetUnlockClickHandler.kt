/*
 * Handles a tap on a widget tile, trying its branches in order and acting on the first that
 * matches.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.View
import app.widget.dto.MyWidgetDto

class WidgetUnlockClickHandler(
    private val wrapper: WidgetUnlockedAdapter,
    private val holder: WidgetUnlockedAdapter.WidgetMViewHolder,
    private val item: MyWidgetDto
) : (View, Int) -> Unit {
    override fun invoke(view: View, pos: Int) {
        val adRequired =
            WidgetUnlockedAdapter.isAdRequired(this.item, this.holder.context2)
        val isSelected =
            WidgetUnlockedAdapter.isSelectedId(this.wrapper, this.item.id)
        // A busy adapter ignores the tap. A widget that needs an ad goes to onUnlockedClick with
        // its selection state. Otherwise only an unselected widget reaches onLockedClick.
        when {
            this.wrapper.isBusy -> return
            adRequired -> this.wrapper.onUnlockedClick?.invoke(this.item, isSelected)
            !isSelected -> this.wrapper.onLockedClick?.invoke(this.item)
        }
    }
}
