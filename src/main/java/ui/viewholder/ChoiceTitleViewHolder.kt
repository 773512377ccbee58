/*
 * Wraps a view as a BackgroundAdapter view holder and adds no fields or behaviour.
 */
package ui.viewholder

import android.view.View
import ui.picker.BackgroundAdapter

class ChoiceTitleViewHolder(view: View) : BackgroundAdapter.BaseViewHolder(view) {
	
}
