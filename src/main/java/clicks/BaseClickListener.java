package clicks;

/** The same debounced listener as app.base.BaseClickListener, under the name this package's callers import. */
public abstract class BaseClickListener extends app.base.BaseClickListener {
}
