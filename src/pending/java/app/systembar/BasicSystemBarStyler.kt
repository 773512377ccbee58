/*
 * Styles the bars below API 26, the fallback branch of SystemBarsHelper. It lets content lay out
 * behind the bars. The status bar gets its style colour when shouldStatus is true and is
 * transparent otherwise. The navigation colour is applied whatever shouldNav says. A wrapper
 * chosen by API level then gets P called with the negated status flag.
 */
package app.systembar

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.U_2
import androidx.core.view.V_2
import androidx.core.view.W_2
import androidx.core.view.WindowCompat
import androidx.core.view.w_2
import app.util2.EntityDbHelper
import kotlin.reflect.o_2

class BasicSystemBarStyler : EntityDbHelper() {
    override fun applyStyles(
        statusBarStyle: BarStyle,
        navigationBarStyle: BarStyle,
        window: Window,
        decorView: View,
        shouldStatus: Boolean,
        shouldNav: Boolean
    ) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor =
            if (shouldStatus) statusBarStyle.color else Color.TRANSPARENT
        window.navigationBarColor = navigationBarStyle.color
        val wic = w_2(decorView)
        val insetsController: o_2 =
            if (Build.VERSION.SDK_INT >= 30) W_2(
                window.insetsController,
                wic
            ).also { it.d = window } else if (Build.VERSION.SDK_INT >= 26) V_2(
                window,
                wic
            ) else U_2(
                window, wic
            )
        insetsController.P(!shouldStatus)
    }
}
