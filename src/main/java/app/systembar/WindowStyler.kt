/*
 * Contract for styling a window's status and navigation bars. SystemBarsHelper calls applyStyles
 * first and then onWindowAttached.
 */
package app.systembar

import android.view.View
import android.view.Window

interface WindowStyler {
    fun applyStyles(
        statusBarStyle: BarStyle,
        navigationBarStyle: BarStyle,
        window: Window,
        decorView: View,
        shouldStatus: Boolean,
        shouldNav: Boolean
    )

    fun onWindowAttached(window: Window)
}
