package fonts.keyboard.fontboard.stylish.appwidgets.domain;

import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.Unsubscribable;

/**
 * Supplier that calls the use case selected by kind with its topic; kinds match those in
 * FlowTargetAdapter.
 */
public final class TopicValueSupplier implements I6.a_2 {
    public final Unsubscribable topic;

    public TopicValueSupplier(Unsubscribable topic, int kind) {
        this.kind = kind;
        this.topic = topic;
    }

    @Override // I6.a_2
    public final Object invoke() {
        int kind = this.kind;
        Unsubscribable topic = this.topic;
        switch (kind) {
            case 0:
                // The topic must really be an A2.c_2 or the cast throws ClassCastException.
                return GetBatteryStatusFlowUseCase$batteryInfoChangedFlow$1.d((A2.c_2) topic);
            case 1:
                return GetDeviceStatusFlowUseCase$batteryInfoChangedFlow$1.d((A2.c_2) topic);
            default:
                return GetTimeChangedFlowUseCase$1.d((A2.c_2) topic);
        }
    }
    public final int kind;
}
