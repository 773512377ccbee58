/*
 * Single-method handle returned by subscriptions; calling unsubscribe stops further delivery.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain.topic

fun interface Unsubscribable {
    fun unsubscribe()
}
