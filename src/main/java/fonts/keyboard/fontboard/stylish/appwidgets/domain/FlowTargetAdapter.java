/*
 * Callback that forwards each received value into a coroutine producer channel with
 * trySendBlocking, so a callback-style source can feed a flow. The kind chosen at construction
 * selects the cast: kinds 0 and 1 expect BatteryInfo, and any other kind expects Date.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain;

import java.util.Date;

import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryInfo;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

public final class FlowTargetAdapter implements Function1<Object, Object> {
    public final ProducerScope channel;

    public FlowTargetAdapter(ProducerScope channel, int kind) {
        this.kind = kind;
        this.channel = channel;
    }

    @Override // Function1
    public final Object invoke(Object value) {
        int kind = this.kind;
        ProducerScope channel = this.channel;
        switch (kind) {
            case 0:
                // A value of the wrong type for the kind throws ClassCastException before anything
                // is sent; trySendBlocking blocks the calling thread until the channel accepts the
                // value or is closed.
                return ChannelsKt.trySendBlocking(channel, (BatteryInfo)value);
            case 1:
                return ChannelsKt.trySendBlocking(channel, (BatteryInfo)value);
            default:
                return ChannelsKt.trySendBlocking(channel, (Date)value);
        }
    }
    public final int kind;
}
