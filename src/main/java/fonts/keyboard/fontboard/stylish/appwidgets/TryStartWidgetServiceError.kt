/*
 * A catch handler for a Unit flow that emits nothing after a failure.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Unit>.tryStartWidgetServiceError(e: Throwable) {
    // The error is swallowed; only its message is read.
    e.message
}
