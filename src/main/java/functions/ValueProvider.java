package functions;

import kotlin.jvm.functions.Function0;

/** The app's no-argument callbacks (the merged lambdas that produce a value): a Kotlin () -> Any?. */
public interface ValueProvider extends Function0<Object> {
}
