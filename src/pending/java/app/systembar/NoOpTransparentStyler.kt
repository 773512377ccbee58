/*
 * A TransparentStyler whose onWindowAttached does nothing; SystemBarsHelper uses it on API 30 and
 * up.
 */
package app.systembar

import android.view.Window

class NoOpTransparentStyler : TransparentStyler() {
    override fun onWindowAttached(window: Window) {}
}
