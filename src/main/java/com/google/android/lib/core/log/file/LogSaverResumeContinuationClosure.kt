package com.google.android.lib.core.log.file

internal object LogSaverResumeContinuationClosure : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // The error is ignored.
    }
}
