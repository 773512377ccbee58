package fonts.keyboard.fontboard.stylish.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared background pool, and a way back to the main thread. */
public final class AppExecutors {
    public static final ExecutorService executorService = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class Holder {
        public static final AppExecutors INSTANCE = new AppExecutors();
    }

    public static void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        executorService.execute(runnable);
    }

    /** Runs at once when already on the main thread, else posts to it. */
    public void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
