/*
 * A SystemBarStyler with an empty onWindowAttached; SystemBarsHelper uses it on API 28.
 */
package app.systembar

import android.view.Window

open class NoOpWindowStyler : SystemBarStyler() {
    override fun onWindowAttached(window: Window) {}
}
