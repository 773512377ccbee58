package callbacks;

import kotlin.jvm.functions.Function0;

/** The app's no-argument callbacks that produce a value: a Kotlin () -> Any?. */
public interface ValueProvider extends Function0<Object> {
}
