/*
 * Log line for the billing wrapper: to logcat and to the app's iap log file.
 */
package billing.log

import android.util.Log
import com.google.android.lib.core.log.file.LogWriter

object IapLogger {
    @JvmStatic
    fun log(message: String?) {
        Log.d("IapManager", message ?: "")
        LogWriter.logIap(message)
    }
}
