/*
 * Builds three execution paths from one ExecutorService: a Handler on the main looper that
 * MainThreadExecutor posts through, a SerialExecutor wrapping the service, and a dispatcher made
 * from that same SerialExecutor by C_2.b. Work sent through the dispatcher and work sent through
 * executeSerially therefore reach the same SerialExecutor instance.
 */
package taskexecutor;

import android.os.Handler;
import android.os.Looper;

import executor.SerialExecutor;

import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.C_2;
import kotlinx.coroutines.v_2;

public final class TaskExecutorImpl implements TaskExecutor {
    public final v_2 dispatcher;
    public final MainThreadExecutor mainExecutor;
    public final Handler mainHandler;
    public final SerialExecutor serialExecutor;

    public TaskExecutorImpl(ExecutorService executorService) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // MainThreadExecutor reads mainHandler from this object on every execute, so the two stay
        // tied to this instance.
        this.mainExecutor = new MainThreadExecutor(this);
        SerialExecutor serial = new SerialExecutor(executorService);
        this.serialExecutor = serial;
        this.dispatcher = C_2.b(serial);
    }

    @Override
    public final v_2 getDispatcher() {
        return this.dispatcher;
    }

    @Override
    public final MainThreadExecutor getMainExecutor() {
        return this.mainExecutor;
    }

    @Override
    public final SerialExecutor getSerialExecutor() {
        return this.serialExecutor;
    }

    @Override
    public final void executeSerially(Runnable runnable) {
        this.serialExecutor.execute(runnable);
    }
}
