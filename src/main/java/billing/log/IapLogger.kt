/*
 * Log line for the billing wrapper.
 */
package billing.log

import android.util.Log

object IapLogger {
    @JvmStatic
    fun log(message: String?) {
        Log.d("IapManager", message ?: "")
    }
}
