/*
 * Small shared helpers: string joins used to build tags, ids and price text, and report, which
 * logs a caught throwable.
 */
package dispatch

import android.util.Log

object ErrorReporter {
    @JvmStatic
    fun join(first: Any?, second: Any?): String = "$first$second"

    @JvmStatic
    fun concat(first: Any?, second: Any?): String = "$first$second"

    /** The Turkish percent form that SubscribeOfflineActivity shows: the mark before the number ("%86"). */
    @JvmStatic
    fun formatWithSuffix(value: Any?, mark: Any?): String = "$mark$value"

    @JvmStatic
    fun format(first: Any?, second: Any?): String = "$first$second"

    @JvmStatic
    fun tagged(first: Any?, second: Any?): String = "$first$second"

    @JvmStatic
    fun report(t: Throwable?) {
        Log.e("ErrorReporter", t?.message ?: "", t)
    }
}
