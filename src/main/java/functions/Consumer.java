package functions;

import kotlin.jvm.functions.Function1;

/** The app's one-argument callbacks: a Kotlin (Any) -> Any?. */
public interface Consumer extends Function1<Object, Object> {
}
