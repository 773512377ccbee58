package callback;

/** The result of a background task: a value, or the error that stopped it. */
public interface TaskCallback {
    void onResult(Object result);

    void onError(Throwable error);
}
