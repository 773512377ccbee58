/*
 * Coroutine exception handler that the launch helpers add to their context: a failed background
 * job is logged instead of crashing the process.
 */
package fonts.keyboard.fontboard.stylish.ai.network

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("ExceptionLogger", "coroutine failed", exception)
    }
}
