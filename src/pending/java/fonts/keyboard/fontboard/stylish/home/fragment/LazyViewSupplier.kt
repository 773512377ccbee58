/*
 * Returns a lazily looked-up view or ViewModel, chosen by kind.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import fonts.keyboard.fontboard.stylish.R

class LazyViewSupplier(
    val source: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * Kinds 0 to 5 need source to be a View, and findViewById returns null if the id is absent.
     * Any other kind needs a ThemeFragment attached to an activity. The activity-scoped
     * ThemeViewModel is the same instance for every fragment of that activity.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (source as View).findViewById<TextView>(R.id.tv_diy_theme)
        1 -> (source as View).findViewById<View>(R.id.item_theme_bg)
        2 -> (source as View).findViewById<View>(R.id.bottom_space)
        3 -> (source as View).findViewById<View>(R.id.item_new_theme_cs)
        4 -> (source as View).findViewById<TextView>(R.id.tv_left_title)
        5 -> (source as View).findViewById<ConstraintLayout>(R.id.cl_container)
        else -> ViewModelProvider((source as ThemeFragment).requireActivity()).get(ThemeViewModel::class.java)
    }
}
