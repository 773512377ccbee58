package listener;

/** The debounced click listener (app.base.BaseClickListener) under the name this package's callers import. */
public abstract class ViewClickListener extends app.base.BaseClickListener {
}
