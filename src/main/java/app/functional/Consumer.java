package app.functional;

import kotlin.jvm.functions.Function1;

/** The app's one-argument callbacks (the merged lambdas that take a value): a Kotlin (Any?) -> Any?. */
public interface Consumer extends Function1<Object, Object> {
}
