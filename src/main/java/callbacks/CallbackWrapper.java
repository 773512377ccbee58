package callbacks;

/** Carries the callback a click hands its result to. */
public class CallbackWrapper {
    public final Object callback;

    public CallbackWrapper(Object callback) {
        this.callback = callback;
    }
}
