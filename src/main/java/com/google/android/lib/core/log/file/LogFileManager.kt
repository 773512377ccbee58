/*
 * Holds the logger's shared state: the configuration, a cached StatFs, the two memory-mapped
 * buffers and a single-thread write executor. FileHelper works on that state. It creates numbered
 * log files, reads the saved-size header, removes old files by index and checks free space.
 * LogWriter reads and replaces these fields directly.
 */
package com.google.android.lib.core.log.file

import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import java.io.File
import java.nio.MappedByteBuffer
import java.util.Comparator
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import kotlin.comparisons.compareValues

internal object LogFileManager {
    /**
     * Created once and refreshed with restat on each hasEnoughSpace call.
     */
    var statFs: StatFs? = null
    /**
     * Maps the current file's 8-byte header, which holds the count of content bytes already
     * written.
     */
    var savedSizeBuffer: MappedByteBuffer? = null
    /**
     * Maps the writable region after the saved content. Its position advances with each put, so
     * remaining() is the space left.
     */
    var contentBuffer: MappedByteBuffer? = null

    /**
     * One worker thread, so queued tasks run one at a time in order. Tasks beyond the 200000-slot
     * queue are dropped by DiscardPolicy without an error.
     */
    val writeExecutor = ThreadPoolExecutor(1, 1, 0, java.util.concurrent.TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(200000),
        ThreadPoolExecutor.DiscardPolicy()
    )
    /**
     * While this is null, logDir and currentFile read as null, so no file is created and writeLog
     * returns at once.
     */
    var config: LogConfig? = null

    object FileHelper {
        /**
         * 创建日志文件
         */
        fun createLogFile(index: Int): File? {
            // Returns null when logDir is null, space is short or creation fails, and sets
            // currentFile to that null as well. The name is appended to logDir with no separator
            // added and uses index + 1, so index 2 gives log_3_<millis>.
            var file: File? = null
            val logDir = config?.logDir
            if (logDir != null && hasEnoughSpace()) {
                try {
                    val dir = File(logDir)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val newFile = File(logDir + "log_" + (index + 1) + "_" + System.currentTimeMillis())
                    newFile.createNewFile()
                    file = newFile
                } catch (e: Exception) {
                    LogHolder.logContent("File creation failed! oldIndex = $index")
                    e.printStackTrace()
                }
            }
            config?.currentFile = file
            return file
        }

        /**
         * Resets position to 0 and limit to capacity, reads the long at offset 0, then resets
         * again so the next putLong writes at offset 0. Returns 0 when the buffer is null.
         */
        fun readSavedSize(): Long {
            savedSizeBuffer?.flip()
            savedSizeBuffer?.clear()
            val savedSize = savedSizeBuffer?.long ?: 0L
            savedSizeBuffer?.flip()
            savedSizeBuffer?.clear()
            return savedSize
        }

        fun deleteRedundantFiles(maxFileCount: Int?) {
            // A null count means 5. Nothing is deleted unless the directory holds more files than
            // the limit. Files are sorted by parsed index, ascending, and the lowest are removed
            // first, so 7 files with a limit of 5 lose the two lowest indexes. Names that parse to
            // 0 go first.
            val maxFileCount = maxFileCount ?: 5
            val logFileDirectory = config?.logDir
            val dir = if (TextUtils.isEmpty(logFileDirectory)) "" else logFileDirectory!!
            val file = File(dir)

            if (file.exists() && file.isDirectory) {
                val listFiles = file.listFiles()
                if (listFiles == null || listFiles.size <= maxFileCount) {
                    return
                }

                val comparator: Comparator<File> = Comparator { o1, o2 ->
                    val index1 = parseFileIndex(o1.name)
                    val index2 = parseFileIndex(o2.name)
                    compareValues(index1, index2)
                }

                if (listFiles.size > 1) {
                    java.util.Arrays.sort(listFiles, comparator)
                }

                val fileNum = listFiles.size - maxFileCount
                LogHolder.logContent("Redundant log files will be deleted, number is $fileNum")
                for (i in 0 until fileNum) {
                    LogHolder.logContent("delete file: ${listFiles[i].name}")
                    listFiles[i].delete()
                }
                LogHolder.logContent("Deletion completed, number of remaining log files: ${file.listFiles()?.size}")
            }
        }

        /**
         * Takes the middle part of a name split on underscores only when there are exactly three
         * parts, so log_4_123 gives 4. Other names give 0, and a non-numeric middle part throws
         * NumberFormatException.
         */
        fun parseFileIndex(name: String?): Int {
            if (TextUtils.isEmpty(name)) {
                return 0
            }
            val lastIndex = name!!.lastIndexOf("_")
            return if (lastIndex >= 0) {
                val split = name.split("_")
                if (split.size == 3) {
                    split[1].toInt()
                } else 0
            } else 0
        }


        /**
         * 判断文件空间剩余
         */
        fun hasEnoughSpace(): Boolean {
            // Measures the bytes available on the data directory. Any Exception or Error leaves
            // the size at 0, giving false. Only more than 10485760 available bytes counts as
            // enough.
            var currentAvailableSize: Long = 0
            try {
                val path = Environment.getDataDirectory()
                if (statFs == null) {
                    statFs = StatFs(path.path)
                }
                statFs?.restat(path.path)
                currentAvailableSize = statFs?.availableBytes ?: 0L
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }
            val totalAvailable = 10485760L
            return currentAvailableSize > totalAvailable
        }
    }
}
