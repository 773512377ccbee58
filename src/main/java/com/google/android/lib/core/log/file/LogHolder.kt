/*
 * Offers the status-message hook the file logger calls, plus a shared text builder.
 */
package com.google.android.lib.core.log.file

object LogHolder {
    val contentBuilder = StringBuilder()

    fun logContent(content: String) {
        // Intentionally a no-op.
    }
}
