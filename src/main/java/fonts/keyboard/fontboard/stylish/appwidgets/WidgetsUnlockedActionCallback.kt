/*
 * Runs one UI action chosen by kind. Kind 0 launches a coroutine with the selected widget DTO, 1
 * forwards a back press, and 2 opens the main activity. Any other kind shows or hides a fragment's
 * status bar. The target must be WidgetsUnlockedActivity for kinds 0 to 2 and WidgetFragment
 * otherwise, or the cast fails.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.widget.dto.MyWidgetDto
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import kotlinx.coroutines.launch

class WidgetsUnlockedActionCallback(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val dto = p1 as MyWidgetDto
                val activity = target as WidgetsUnlockedActivity
                // Because the coroutine runs in lifecycleScope, it is cancelled if the activity is
                // destroyed.
                activity.lifecycleScope.launch(block = WidgetsUnlockedActivityInitViewsClosure7x1(activity, dto))
            }
            1 -> {
                p1 as View
                (target as WidgetsUnlockedActivity).onBackPressedDispatcher.onBackPressed()
            }
            2 -> {
                p1 as View
                val activity = target as WidgetsUnlockedActivity
                kotlin.reflect.o_2.J(activity, "widget_use", "unlocked empty", "unlock")
                activity.openMainActivity()
                androidx.room.util.f_2.G()
                androidx.room.util.f_2.E()
            }
            else -> {
                // A null argument does nothing; true hides the bar with GONE and false shows it
                // again.
                val hide = p1 as Boolean?
                if (hide != null) {
                    val fragment = target as WidgetFragment
                    // The binding is only touched while isFragmentAlive reports true for the
                    // fragment.
                    if (CollectionUtils.isFragmentAlive(fragment)) {
                        fragment.binding.statusBar.visibility = if (hide) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }
}
