package com.google.android.lib.core.log.file

internal object LogSaverGetFileContentByNameClosure2x3 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // The error is ignored.
    }
}
