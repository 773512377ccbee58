/*
 * Cleanup callback that unsubscribes the held topic and returns Unit. Every kind value runs the
 * same unsubscribe call, so kind only tells instances apart.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain;

import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.Unsubscribable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TopicValueSupplier implements Function0<Object> {
    /**
     * This topic is unsubscribed each time invoke is called.
     */
    public final Unsubscribable topic;

    public TopicValueSupplier(Unsubscribable topic, int kind) {
        this.kind = kind;
        this.topic = topic;
    }

    @Override // Function0
    public final Object invoke() {
        int kind = this.kind;
        Unsubscribable topic = this.topic;
        switch (kind) {
            case 0:
                // Each kind is the awaitClose block of its flow: it releases the topic's receiver.
                topic.unsubscribe();
                return Unit.INSTANCE;
            case 1:
                topic.unsubscribe();
                return Unit.INSTANCE;
            // Kinds other than 0 and 1 land here and behave exactly like them.
            default:
                topic.unsubscribe();
                return Unit.INSTANCE;
        }
    }
    public final int kind;
}
