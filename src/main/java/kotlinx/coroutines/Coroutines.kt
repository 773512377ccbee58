/*
 * The app's own names, obfuscated in a library package, for coroutine pieces: O_2 the
 * dispatchers (a Default, b IO), Y_2.b() a supervisor job, C_2.e the launch call that Java code
 * makes.
 */
package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object O_2 {
    @JvmField
    val a: CoroutineDispatcher = Dispatchers.Default

    @JvmField
    val b: CoroutineDispatcher = Dispatchers.IO
}

object Y_2 {
    @JvmStatic
    fun b(): CompletableJob = SupervisorJob()
}

object C_2 {
    /** scope.launch(context, start, block); the last argument is the default-mask of the Java call. */
    @JvmStatic
    fun e(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        defaults: Int
    ): Job {
        @Suppress("UNCHECKED_CAST")
        val body = block as suspend CoroutineScope.() -> Unit
        return scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, body)
    }
}

/** The app's name for a coroutine scope (the widget scopes). */
typealias w0_2 = CoroutineScope
