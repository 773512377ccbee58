package com.google.android.lib.core.log.file

internal object LogSaverGetFileContentByNameClosure2x2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // The error is ignored.
    }
}
