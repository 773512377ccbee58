package fonts.keyboard.fontboard.stylish.common.utils;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

/**
 * The single-thread executor of the download → unzip chain, shared by reference count. DownloadTask
 * creates the executor and handler on first use and counts each queued UnzipTask; each task calls
 * release() when done. When the count is back to zero, CacheCleanupTask shuts the executor down
 * after RELEASE_DELAY_MS, unless new work has arrived by then.
 */
public final class DelayedReleaser {
    public static final long RELEASE_DELAY_MS = 30_000L;

    public static final InstanceHolder holder = new InstanceHolder();

    public ExecutorService executor;
    public Handler handler;
    public int refCount;
    public final Runnable cleanupTask = new CacheCleanupTask();

    public static final class InstanceHolder {
        private final DelayedReleaser instance = new DelayedReleaser();

        public DelayedReleaser getInstance() {
            return instance;
        }
    }

    public static DelayedReleaser getInstance() {
        return holder.getInstance();
    }

    /** Drops one reference; the last one schedules the executor's shutdown. */
    public synchronized void release() {
        if (refCount > 0) refCount--;
        if (refCount <= 0 && handler != null) {
            handler.removeCallbacks(cleanupTask);
            handler.postDelayed(cleanupTask, RELEASE_DELAY_MS);
        }
    }
}
