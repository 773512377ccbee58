/*
 * One-time core startup, which must run on the main thread. It stores the application context,
 * raises a negative tag to zero and installs the crash handler. It starts the log flusher and
 * makes sure FirebaseApp exists. It then works out the current process name. Only in the main
 * process, whose name equals the package name, does it seed cachedUserId and compute userId in the
 * background. Finally it marks the config initialized, publishes it to Analytics and enables
 * Crashlytics collection.
 */
package com.google.android.lib.core

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.google.android.lib.core.log.file.CrashLogHandler
import com.google.android.lib.core.log.file.LogFileManager
import com.google.android.lib.core.log.file.LogWriter
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.launch
import app.tracing.TagHolder

object CoreInitHelper {

    fun initCore(
        context: Context,
        temporaryTag: TagHolder.IntBox,
        config: Analytics.Config,
        logWriterMark: LogWriter.LogWriterMarker,
        oldUserId: String,
    ) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("only main thread call this init task")
        }
        AppContextHolder.appContext = context.applicationContext

        // Negative values are raised to 0; zero and positive values are kept.
        if (temporaryTag.value < 0) {
            temporaryTag.value = 0
        }

        val context: Context = AppContextHolder.appContext
        // Ensures we haven't already initialized.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Wraps the handler only if it is not already a CrashLogHandler, so repeated calls do not
        // stack wrappers.
        if (defaultHandler !is CrashLogHandler) {
            Thread.setDefaultUncaughtExceptionHandler(CrashLogHandler(defaultHandler))
        }
        LogFileManager.writeExecutor.execute(DelayFlusher(context))

        try {
            // getInstance throws IllegalStateException when no default app exists, and that leads
            // to initializeApp.
            FirebaseApp.getInstance()
        } catch (e: IllegalStateException) {
            try {
                FirebaseApp.initializeApp(AppContextHolder.appContext)
            } catch (ex: Throwable) {
                e.printStackTrace()
            }
        }

        val packageName: String = AppContextHolder.appContext.packageName
        val manager =
            AppContextHolder.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        var procInfo: Any? =
            manager?.runningAppProcesses?.find { it != null && it.pid == Process.myPid() }
        val processName: String = if (procInfo != null) {
            (procInfo as ActivityManager.RunningAppProcessInfo).processName
        } else {
            procInfo = null
            try {
                // Fallback: cmdline holds the process name padded with NUL characters.
                val f = File("/proc/${Process.myPid()}/cmdline")
                val inputStream = BufferedReader(FileReader(f))
                procInfo = inputStream.readLine()
                inputStream.close()
                // trim whitespace and control characters around the name
                procInfo = (procInfo as String?)?.trim { it <= ' ' }
            } catch (e: Exception) {
                e.printStackTrace()
                procInfo = null
            }
            (procInfo as String?) ?: ""
        }

        if (packageName == processName) {
            // Must happen before initUserId, because the lazy userId reads cachedUserId only once.
            cachedUserId = oldUserId
            initUserId()
        }

        config.initialized = true
        try {
            Analytics.config = config
            FirebaseCrashlytics
                .getInstance()
                .setCrashlyticsCollectionEnabled(true)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    private fun initUserId() {
        AppContextHolder.scope.launch {
            // Reading userId triggers its lazy computation on the IO scope, not on the main
            // thread.
            userId
        }
    }
}
