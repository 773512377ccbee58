/*
 * Holds one flag, whether the app is in multi window mode, sent to MultiWindowModeProvider
 * listeners on each change.
 */
package app.window

class MultiWindowModeInfo(
    val inMultiWindowMode: Boolean
)
