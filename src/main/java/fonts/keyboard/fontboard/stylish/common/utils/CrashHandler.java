/*
 * Handles uncaught exceptions by dropping a TimeoutException raised on the FinalizerWatchdogDaemon
 * thread. Everything else goes to the handler that was the default when this was constructed.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;

import java.util.concurrent.TimeoutException;

/**
 * <pre>
 *     desc   : 异常捕获
 * </pre>
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

      public final Context context;

      public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        // Captured at construction, so this must be built before it is installed as the default.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        defaultHandler = handler;
    }

    @Override
    public final void uncaughtException(Thread thread1, Throwable throwable2) {
        try {
            String threadName = thread1.getName();
            if (threadName.equals("FinalizerWatchdogDaemon") && (throwable2 instanceof TimeoutException)) {
                return;
            }
            // If there was no previous handler, the resulting NullPointerException is caught and
            // the original throwable goes nowhere.
            defaultHandler.uncaughtException(thread1, throwable2);
        } catch (Exception ignored) {

        }
    }
}
