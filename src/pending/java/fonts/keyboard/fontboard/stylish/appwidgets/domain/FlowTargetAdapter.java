package fonts.keyboard.fontboard.stylish.appwidgets.domain;

import java.util.Date;

import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryInfo;
import kotlinx.coroutines.channels.m_2;

/**
 * Callback that forwards a value into a channel, choosing the use case by kind: 0 battery, 1
 * device status, anything else time change.
 */
public final class FlowTargetAdapter implements I6.l {
    public final m_2 channel;

    public FlowTargetAdapter(m_2 channel, int kind) {
        this.kind = kind;
        this.channel = channel;
    }

    @Override // I6.l
    public final Object invoke(Object value) {
        int kind = this.kind;
        m_2 channel = this.channel;
        switch (kind) {
            case 0:
                // Cast must match kind; passing a non-BatteryInfo value for kind 0 or 1 throws
                // ClassCastException.
                return GetBatteryStatusFlowUseCase$batteryInfoChangedFlow$1.e(channel, (BatteryInfo)value);
            case 1:
                return GetDeviceStatusFlowUseCase$batteryInfoChangedFlow$1.e(channel, (BatteryInfo)value);
            default:
                // Any kind other than 0 or 1 lands here and expects a Date.
                return GetTimeChangedFlowUseCase$1.e(channel, (Date)value);
        }
    }
    public final int kind;
}
