/*
 * Adapts the owner's main-looper Handler to the Executor interface, so callers can pass Runnables
 * to the main thread.
 */
package taskexecutor;

import java.util.concurrent.Executor;

/** Runs tasks on the main looper through the owning executor's handler. */
public final class MainThreadExecutor implements Executor {
    public final TaskExecutorImpl taskExecutorImpl;

    public MainThreadExecutor(TaskExecutorImpl taskExecutorImpl) {
        this.taskExecutorImpl = taskExecutorImpl;
    }

    @Override
    public final void execute(Runnable runnable) {
        // The handler is looked up through the owner on each call rather than captured at
        // construction.
        this.taskExecutorImpl.mainHandler.post(runnable);
    }
}
