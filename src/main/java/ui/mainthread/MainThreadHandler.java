/*
 * Lazily creates one shared instance whose constructor builds a Handler on the main looper. The
 * Handler's callback and waitIdle both synchronize on the public lock, so waitIdle blocks while a
 * callback is inside its synchronized block.
 */
package ui.mainthread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Objects;

public final class MainThreadHandler {
    public final Object lock = new Object();
    public static MainThreadHandler instance;

    public static final class PendingTask {
    }

    public MainThreadHandler() {
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                // Only messages with what equal to 0 are claimed here. Returning false lets the
                // Handler fall back to its own handleMessage.
                if (msg.what != 0) {
                    return false;
                }
                // The cast runs before the lock is taken, so an obj of any other type fails here
                // with ClassCastException.
                PendingTask pendingTask = (PendingTask) msg.obj;
                synchronized (lock) {
                    // A message without a task is rejected.
                    if (pendingTask == null) {
                        Objects.requireNonNull(pendingTask);
                        throw null;
                    }
                }
                return true;
            }
        });
    }

    public static MainThreadHandler getInstance() {
        if (instance == null) {
            instance = new MainThreadHandler();
        }
        return instance;
    }

    public final void waitIdle() {
        // Waits until no other thread holds the lock.
        synchronized (lock) {
        }
    }
}
