/*
 * Holds shared threading helpers. One fixed pool has twice the processor count of threads (for
 * example, 4 cores give 8), and one single-thread executor runs tasks one at a time in submission
 * order. A main-looper handler is reached through the Holder instance.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    public static final ExecutorService workerPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    public static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    public static final class Holder {
        public static final ThreadUtils instance = new ThreadUtils();
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable block) {
        workerPool.execute(block);
    }

    public final void runOnMainThread(Runnable block) {
        // When already on the main thread, the block runs inline and finishes before this returns;
        // otherwise it is queued to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.run();
        } else {
            mainHandler.post(block);
        }
    }


}
