package app.events

/**
 * Sent on the widget event flow (WidgetStateHolder.cache) after a widget is installed from the
 * preview sheet.
 */
data class WidgetUsageEvent(val type: Int)
