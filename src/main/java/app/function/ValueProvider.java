package app.function;

/** functions.ValueProvider under the name this package's callers import. */
public interface ValueProvider extends functions.ValueProvider {
}
