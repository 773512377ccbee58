/*
 * Declares an Executor subtype that adds no methods of its own.
 */
package taskexecutor;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends Executor {
}
