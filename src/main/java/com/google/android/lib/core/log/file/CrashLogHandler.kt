/*
 * Records each uncaught exception as an "activity" log entry holding the thread name, thread id
 * and full stack trace, then passes the same exception on to the previously installed handler, if
 * there is one.
 */
package com.google.android.lib.core.log.file

import java.io.PrintWriter
import java.io.StringWriter

/**
 * 全局崩溃监听
 */
internal class CrashLogHandler(val previousHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, throwable: Throwable) {
        val threadName = t.name
        val threadId = t.id
        val stringWriter = StringWriter()
        throwable.printStackTrace(PrintWriter(stringWriter))
        val toString = stringWriter.toString()
        val result = "Thread:${threadName}_${threadId}==>${toString}"
        LogWriter.writeLog(result, LogWriter.currentTimestamp(), "activity")

        // 继续向上传播
        previousHandler?.uncaughtException(t, throwable)
    }
}
