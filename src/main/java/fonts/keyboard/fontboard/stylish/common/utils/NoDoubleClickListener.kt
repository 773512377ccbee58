package fonts.keyboard.fontboard.stylish.common.utils

import android.view.View
import app.base.BaseClickListener

/** A debounced click listener (BaseClickListener) that hands each accepted click to a lambda. */
class NoDoubleClickListener(private val onClick: (View) -> Unit) : BaseClickListener() {
    override fun onViewClick(v: View) {
        onClick(v)
    }
}
