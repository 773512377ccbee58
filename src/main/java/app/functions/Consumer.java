package app.functions;

/** app.functional.Consumer under the name this package's callers import. */
public interface Consumer extends app.functional.Consumer {
}
