/*
 * Runnable the log writer queues on its single-thread executor: kind 11 appends one log line
 * (content, timestamp, level) to the current log file.
 */
package tasks

import com.google.android.lib.core.log.file.LogWriter

class TaskRunnable(private val content: String?, private val kind: Int, private val date: String?, private val level: String?) : Runnable {
    override fun run() {
        when (kind) {
            11 -> LogWriter.writeLog(content, date, level)
        }
    }
}
