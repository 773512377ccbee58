/*
 * Producer for a Unit channel flow. It sends one value once the activity's lifecycle is at least
 * resumed, then suspends so the flow stays open until the collector cancels.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.lifecycle.withResumed
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Sends a single signal once the activity is resumed, then keeps the channel open until it is closed.
suspend fun ProducerScope<Unit>.tryStartWidgetService(activity: WidgetsUnlockedActivity) {
    activity.lifecycle.withResumed {
        trySend(Unit)
    }
    awaitClose { }
}
