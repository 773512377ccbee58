package app.events

/**
 * Battery enable flag.
 */
data class BatteryFlag(val enable: Boolean)
