package fonts.keyboard.fontboard.stylish.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for the dictionary downloads and copies, run in order. */
public final class BackgroundExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final class Holder {
        public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
