package fonts.keyboard.fontboard.stylish.common.utils

import android.app.Activity
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a page's content clear of the system bars once it draws behind them (ToolsKt.applyEdgeToEdge):
 * the bottom padding follows the navigation bar, the top padding the status bar when useTopInset.
 */
class InsetsPaddingListener(private val activity: Activity, private val useTopInset: Boolean) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, if (useTopInset) bars.top else v.paddingTop, bars.right, bars.bottom)
        return insets
    }
}
