/*
 * Callback that receives a Boolean result. On true it queues an UnzipTask on DelayedReleaser's
 * single-thread executor, creating the executor and the main-looper handler on first use. On false
 * it reports onError.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.content.Context
import java.util.concurrent.Executors

class DownloadTask(val context: Context, val fontName: String, val fontKey: String, val forceRefresh: Boolean, val callback: FileUtils.DownloadListener) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // p1 must be a non-null Boolean, otherwise the cast throws.
        if (p1 as Boolean) {
            val releaser = DelayedReleaser.getInstance()
            val task = UnzipTask(context, fontName, fontKey, forceRefresh, callback)
            synchronized(releaser) {
                if (releaser.executor == null) {
                    releaser.executor = Executors.newSingleThreadExecutor()
                }
                if (releaser.handler == null) {
                    releaser.handler = android.os.Handler(android.os.Looper.getMainLooper())
                }
                releaser.executor!!.execute(task)
                // Each queued task adds one to refCount, and CacheCleanupTask only tears down the
                // executor once the count is back at zero or below.
                releaser.refCount++
            }
        } else {
            callback.onError()
        }
        return null
    }
}
