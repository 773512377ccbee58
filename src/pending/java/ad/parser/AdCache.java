package ad.parser;

import android.content.Context;

import app.ads.loader.DispatchRunnable;

import java.util.HashMap;

import tracking.AdTracker;
import util.Logger;

/**
 * Keeps the most recent cache snapshot; access to it is synchronized.
 */
public final class AdCache extends Logger {

    public static final class CacheEntry {
        public final HashMap entries;
        public final long timestamp;

        public CacheEntry(HashMap entries, long timestamp) {
            this.entries = entries;
            this.timestamp = timestamp;
        }
    }

    public CacheEntry current;

    public final synchronized CacheEntry getCurrent() {
        return current;
    }

    public final synchronized void preload(AdTracker adTracker, Context context) {
        CacheEntry prev = getCurrent();

        // The reload runs on a task runner; the snapshot read before it may still be null, in
        // which case the copy below is skipped.
        TaskRunner.execute(new DispatchRunnable(this, 6, adTracker, context));

        if (prev != null) {
            new HashMap(prev.entries);
        }
    }
}
