/*
 * Styles the bars on API 29, and through NoOpTransparentStyler on API 30 and up. Unlike
 * SystemBarStyler, it makes both bars transparent whatever the flags say. It then passes the
 * window to WindowInsetsHelper and WidgetRecordDaoImpl before building the wrapper. The BarStyle
 * colours are never read here; the flags only set the arguments to P and O.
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
import app.ads.loader.WindowInsetsHelper
import app.compat.WidgetRecordDaoImpl
import kotlin.reflect.o_2

open class TransparentStyler : NoOpWindowStyler() {
    override fun applyStyles(
        statusBarStyle: BarStyle,
        navigationBarStyle: BarStyle,
        window: Window,
        decorView: View,
        shouldStatus: Boolean,
        shouldNav: Boolean
    ) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowInsetsHelper.disableStatusBarContrastEnforced(window)
        WidgetRecordDaoImpl.applyEdgeToEdge(window)
        val wic = w_2(decorView)
        val insetsController: o_2
        // When SystemBarsHelper picks the styler, API 29 takes the V_2 branch; the W_2 branch is
        // reached only through NoOpTransparentStyler on API 30 and up.
        if (Build.VERSION.SDK_INT >= 30) {
            insetsController = W_2(
                window.insetsController,
                wic
            ).apply { this.d = window }
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                insetsController = V_2(
                    window, wic
                )
            } else {
                insetsController = U_2(
                    window, wic
                )
            }
        }
        // The argument is the inverse of the provider result. For example, shouldStatus false
        // gives P(true), and O gets the same treatment for shouldNav.
        insetsController.P(
            !shouldStatus
        )
        insetsController.O(
            !shouldNav
        )
    }
}
