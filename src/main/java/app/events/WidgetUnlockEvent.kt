package app.events

/**
 * Widget unlock event.
 */
data class WidgetUnlockEvent(val isUnlocked: Boolean = true)
