/*
 * Arms a delayed callback per work id that fires after 90 minutes unless cancelled first.
 * scheduleTimeout records the runnable in pendingRunnables under lock and posts it to
 * runnableScheduler. cancelTimeout removes it under the same lock and cancels it. Scheduling the
 * same id twice replaces the stored runnable, so a later cancel reaches only the newest one.
 */
package app.work.scheduler

import androidx.work.impl.m_2
import androidx.work.impl.s_2
import dispatch.DispatchRunnable
import scheduling.DelayedRunner
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class TimeoutScheduler(@JvmField val runnableScheduler: DelayedRunner, @JvmField val launcher: s_2?) {
    /**
     * The timeout duration for executions.
     */
    @JvmField
    val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90L)

    // Synchronized on "lock".
    @JvmField
    val pendingRunnables: LinkedHashMap<m_2?, Runnable?>

    // A lock to ensure synchronization on pendingRunnables.
    @JvmField
    val lock: Any

    init {
        pendingRunnables = LinkedHashMap()
        lock = Any()
    }

    fun scheduleTimeout(workSpecId: m_2?) {
        // Built fresh on each call, so the instance stored in the map is the same one posted,
        // which is what lets cancel match it.
        val runnable: Runnable = DispatchRunnable(22, this, workSpecId)
        synchronized(lock) {
            pendingRunnables.put(workSpecId, runnable)
        }
        // Posted outside the lock. The map entry is added first, so cancelTimeout can find the
        // runnable once this call returns.
        runnableScheduler.postDelayed(runnable, timeoutMillis)
    }

    fun cancelTimeout(token: m_2) {
        var runnable: Runnable? = null
        // Removal happens under the lock, while cancel happens outside it. An id with no entry, or
        // one already removed, does nothing.
        synchronized(lock) { runnable = pendingRunnables.remove(token) }
        if (runnable != null) {
            runnableScheduler.cancel(runnable!!)
        }
    }
}
