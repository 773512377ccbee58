/*
 * Models one stack frame: its trace element, if any, and its caller's frame.
 */
package app.stacktrace

interface StackFrame {
    val stackTraceElement : StackTraceElement?
    val callerFrame : StackFrame?
}
