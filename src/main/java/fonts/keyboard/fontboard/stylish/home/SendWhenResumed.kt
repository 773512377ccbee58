/*
 * Sends one Unit into the producer once the splash activity reaches RESUMED, then keeps the
 * channel open until the collector cancels.
 */
package fonts.keyboard.fontboard.stylish.home

import androidx.lifecycle.withResumed
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<Unit>.sendWhenResumed(activity: SplashActivity) {
    // Activity 进入 RESUMED 后发送一次，然后保持通道直到被取消
    activity.lifecycle.withResumed {
        trySend(Unit)
    }
    awaitClose { }
}
