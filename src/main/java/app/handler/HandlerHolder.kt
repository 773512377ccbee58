package app.handler

import android.os.Handler
import android.os.Looper

/**
 * The privacy-consent state shared by the splash, main and settings screens and the consent
 * classes (they import it as app.handler.HandlerHolder and under several other package names):
 * the main-thread handler, the main screen's callback holder (set in MainActivity.checkStartupFlow
 * and read back when the consent form ends), the suffix of the preferences file that keeps a
 * backup of the consent settings, and the callback told when the consent init ends.
 */
object HandlerHolder {
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    @JvmField
    val handler: Handler = mainHandler

    /** The main screen's holder (a BillingCallbacks whose target is the MainActivity), or null before the main screen starts. */
    @JvmField
    var callback: Any? = null

    const val preferencesSuffix = "backup"

    /** Told whether the consent form is loaded and ready when the consent init ends. */
    fun interface InitCallback {
        fun onResult(ready: Boolean)
    }
}
