/*
 * Offers one Unit to the producer's channel without suspending; the returned ChannelResult tells
 * the caller whether the send failed, such as on a closed channel.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

class WidgetsUnlockedActivityTryStartWidgetServiceInvokeSuspendInlinedWithResumedClosure1x1(
    private val scope: ProducerScope<Unit>
) : () -> ChannelResult<Unit> {

    override fun invoke(): ChannelResult<Unit> {
        return scope.trySend(Unit)
    }
}
