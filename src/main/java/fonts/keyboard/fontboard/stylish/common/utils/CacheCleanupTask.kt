/*
 * When the shared DelayedReleaser has no queued work (refCount zero or below), shuts down its
 * executor, resets the count and drops its handler and callback.
 */
package fonts.keyboard.fontboard.stylish.common.utils

/**
 * Runnable to check and cleanup executor when it's idle.
 */
class CacheCleanupTask : Runnable {
    override fun run() {
        val releaser = DelayedReleaser.getInstance()
        if (releaser.refCount <= 0) {
            releaser.executor?.shutdown()
            releaser.executor = null
            releaser.refCount = 0
            releaser.handler?.removeCallbacks(releaser.cleanupTask)
            releaser.handler = null
        }
    }
}
