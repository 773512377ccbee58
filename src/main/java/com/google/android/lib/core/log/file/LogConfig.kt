/*
 * Holds the mutable settings and state shared by the file logger: the log location, a Calendar
 * reused for timestamps, the file being written, and size and count limits.
 */
package com.google.android.lib.core.log.file

import android.content.Context
import java.io.File
import java.util.Calendar

class LogConfig constructor() {
    var context: Context? = null
    var subDirectory: String = "mainP/"
    var logDir: String? = null
    var prefix: String? = null
    val calendar = Calendar.getInstance()

    // 当前写入文件缓存，读写保持同步
    @Volatile
    var currentFile: File? = null
    val sizeLimit: Long = 104857 // ~100Kb
    val maxSize: Int = 1024 * 1024 // 1M
    var maxFileCount: Int = 5
}
