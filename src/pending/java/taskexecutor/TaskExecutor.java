/*
 * Exposes a dispatcher, a main-thread executor and a serial executor, plus a shortcut for
 * submitting work serially.
 */
package taskexecutor;

import executor.SerialExecutor;

import kotlinx.coroutines.v_2;

public interface TaskExecutor {
    v_2 getDispatcher();

    MainThreadExecutor getMainExecutor();

    SerialExecutor getSerialExecutor();

    void executeSerially(Runnable runnable);
}
