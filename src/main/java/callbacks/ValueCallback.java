package callbacks;

import kotlin.jvm.functions.Function1;

/** The app's one-argument callbacks (merged lambdas that take a result): a Kotlin (Any?) -> Any?. */
public interface ValueCallback extends Function1<Object, Object> {
}
