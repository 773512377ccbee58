/*
 * The app's debug switch, turned on by the Application at start.
 */
package config

class DebugSettings private constructor() {
    @Volatile
    var debugEnabled = false

    companion object {
        private val instance = DebugSettings()

        @JvmStatic
        fun get(): DebugSettings = instance
    }
}
