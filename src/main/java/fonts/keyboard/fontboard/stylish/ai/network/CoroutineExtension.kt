/*
 * Starts coroutines on, or switches them to, the IO or main dispatcher with ExceptionLogger in the
 * context; runAsync chains the two and hands the background result to the main-thread step.
 */
package fonts.keyboard.fontboard.stylish.ai.network

import fonts.keyboard.fontboard.stylish.appwidgets.AppCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.launchDefault(actionBlock: suspend CoroutineScope.() -> Unit) {
    launch(Dispatchers.IO + ExceptionLogger(), CoroutineStart.DEFAULT, actionBlock)
}

fun CoroutineScope.launchMain(actionBlock: suspend CoroutineScope.() -> Unit) {
    launch(Dispatchers.Main + ExceptionLogger(), CoroutineStart.DEFAULT, actionBlock)
}

suspend fun runOnUI(block: () -> Unit) {
    // Inside withContext the handler is not consulted, so an exception from block is rethrown to
    // the caller.
    withContext(Dispatchers.Main + ExceptionLogger()) {
        block.invoke()
    }
}

fun runOnIO(block: () -> Unit) {
    AppCoroutineScope.launch(Dispatchers.IO + ExceptionLogger()) {
        block.invoke()
    }
}

fun <R> runAsync(onBackground: () -> R, onMain: (R) -> Any?) {
    // Each call makes a new scope; if onBackground throws, onMain never runs and ExceptionLogger
    // receives the error.
    CoroutineScope(Dispatchers.IO + ExceptionLogger()).launch {
        val result = onBackground.invoke()
        withContext(Dispatchers.Main + ExceptionLogger()) {
            onMain.invoke(result)
        }
    }
}
