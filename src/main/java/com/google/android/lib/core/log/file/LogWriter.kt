/*
 * Appends tagged entries to the current log file through memory-mapped buffers kept in
 * LogFileManager. Each file starts with an 8-byte long counting the content bytes written so far,
 * and content follows from offset 8. writeLog maps the header and a region after the saved
 * content, remaps when that region fills, and moves to a new numbered file through switchFile once
 * a file would pass maxSize. enqueueLog stamps the time on the caller's thread and hands the entry
 * to the single-thread writeExecutor.
 */
package com.google.android.lib.core.log.file

import android.text.TextUtils
import com.google.android.lib.core.log.file.LogFileManager.FileHelper
import com.google.android.lib.core.log.file.LogFileManager.FileHelper.readSavedSize
import com.google.android.lib.core.log.file.LogFileManager.config
import com.google.android.lib.core.log.file.LogFileManager.contentBuffer
import com.google.android.lib.core.log.file.LogFileManager.savedSizeBuffer
import com.google.android.lib.core.log.file.LogFileManager.writeExecutor
import com.google.android.lib.core.log.file.LogHolder.contentBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tasks.TaskRunnable
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.util.Calendar

internal object LogWriter {
    /**
     * Builds a local time string from the shared config calendar, locking it because the Calendar
     * is mutated here. Falls back to epoch millis when config is null. Fields are not zero-padded,
     * so 09:05:03.007 on the fifth of March ends in "-3-5 9:5:3.7".
     */
    fun currentTimestamp(): String {
        val calendar = config?.calendar ?: return System.currentTimeMillis().toString()
        synchronized(calendar) {
            calendar.timeInMillis = System.currentTimeMillis()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            val second = calendar.get(Calendar.SECOND)
            val millisecond = calendar.get(Calendar.MILLISECOND)
            return "$year-$month-$day" +
                    " " +
                    "$hour:$minute:$second.$millisecond"
        }
    }

    /**
     * Here beginPosition is the saved size, not a file offset. The mapping starts just past the
     * header and that content, with room for this entry plus sizeLimit more. For savedSize 500 and
     * length 40 it maps offset 508 for 104897 bytes, enlarging the file if needed. Without enough
     * free space contentBuffer is cleared. On a mapping failure, the error plus the contentBuilder
     * text goes to Crashlytics and contentBuffer is left unchanged.
     */
    private fun mapBuffer(
        channel: FileChannel?, beginPosition: Long, length: Int
    ) {
        if (!LogFileManager.FileHelper.hasEnoughSpace()) {
            contentBuffer = null
            return
        }
        try {
            contentBuffer = channel?.map(
                FileChannel.MapMode.READ_WRITE,
                beginPosition + 8,
                (config?.sizeLimit ?: 0L) + length
            )
        } catch (e: Exception) {
            val msg = e.message + "\n" + contentBuilder.toString()
            val exception = Exception(msg)
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * Returns 0 when both buffers are set. Returns -1 when saved size plus the entry would pass
     * maxSize; the header mapping is dropped so the caller switches files. Returns -2 for a null
     * file or parent, a file that cannot be opened, or a failed mapping. For example, savedSize
     * 1,040,000 plus 10,000 bytes exceeds 1,048,576 and gives -1.
     */
    private fun initBuffer(
        f: File?, byteArray: ByteArray
    ): Int {
        if (f == null || f.parentFile == null) {
            return -2
        }
        if (!f.exists()) {
            if (!f.parentFile.exists()) {
                f.parentFile.mkdirs()
            }
            f.createNewFile()
        }
        var raf: RandomAccessFile? = null
        try {
            raf = RandomAccessFile(f, "rw")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (raf == null) {
            return -2
        }
        val channel = raf.channel
        savedSizeBuffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, 8)
        val savedSize = readSavedSize()
        LogHolder.logContent("Buffer init size: ${byteArray.size}B,maximum limit: ${config?.maxSize ?: 1048576}B,savedSize is $savedSize")
        val tempSize = savedSize + byteArray.size
        if (tempSize > (config?.maxSize ?: 1048576)) {
            savedSizeBuffer = null
            raf.channel?.close()
            raf.close()
            return -1
        }
        val beginPosition = 8 + savedSize
        val length = byteArray.size
        LogHolder.logContent("Buffer init\uff1a${f.absolutePath}, fileSize: ${f.length()}, $beginPosition $length")
        mapBuffer(channel, savedSize, length)
        LogHolder.logContent("Buffer init success, savedSize = $savedSize ,beginPosition = $beginPosition")
        // Closing the channel does not invalidate mappings already made from it, so both buffers
        // stay usable.
        raf.channel?.close()
        raf.close()
        if (contentBuffer == null || savedSizeBuffer == null) {
            return -2
        } else {
            return 0
        }
    }

    /**
     * Drops the entry when there is no current file, the level is empty, free space is short, or
     * the formatted entry alone exceeds maxSize. Buffers are set up lazily on the first write, or
     * after they have been cleared.
     */
    fun writeLog(content: String?, date: String?, logLevel: String?) {
        val file = config?.currentFile ?: return

        if (TextUtils.isEmpty(logLevel)) return

        if (!LogFileManager.FileHelper.hasEnoughSpace()) {
            return
        }

        // The entry reads "<S level>date:content<E>" plus a newline; the date and its colon are
        // left out when date is empty.
        val append = StringBuilder()
            .append("<S ")
            .append(logLevel)
            .append(">")
            .append(if (TextUtils.isEmpty(date)) "" else "$date:")
            .append(content)
            .append("<E>")
            .append("\n")
        val byteArray = append.toString().toByteArray()
        if (byteArray.size > (config?.maxSize ?: 1048576)) {
            LogHolder.logContent("Total length of saved content:${byteArray.size}B,Maximum limit exceeded:${config?.maxSize ?: 1048576}B")
            return
        }
        var tempFile: File? = file
        var needReorganize: Boolean
        if (contentBuffer == null || savedSizeBuffer == null) {
            val code = initBuffer(file, byteArray)
            // Only a -1 result leads to a file switch; a -2 leaves a buffer null, and the check
            // below returns.
            needReorganize = code == -1
        } else {
            needReorganize = false
        }
        if (needReorganize) {
            tempFile = switchFile(file)
            initBuffer(tempFile, byteArray)
        }
        if (contentBuffer == null || savedSizeBuffer == null) {
            return
        }
        // The mapped region is full. If the file would pass maxSize, the entry goes to a fresh
        // file. Otherwise the region is remapped from the current saved size, with room for this
        // entry plus sizeLimit.
        if ((contentBuffer?.remaining() ?: 0) < byteArray.size) {
            @Suppress("UnusedVariable") val savedSize =
                LogFileManager.FileHelper.readSavedSize() + byteArray.size
            if (savedSize > (config?.maxSize ?: 1048576)) {
                // The buffers are cleared first, so a failed initBuffer on the new file leaves
                // them null and the write returns below.
                savedSizeBuffer = null
                contentBuffer = null
                initBuffer(switchFile(tempFile), byteArray)
            } else {
                var raf: RandomAccessFile? = null
                try {
                    raf = RandomAccessFile(tempFile!!, "rw")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                val savedSize1 = LogFileManager.FileHelper.readSavedSize()
                val length = byteArray.size
                LogHolder.logContent("Expansion:${tempFile?.path}, File size:${tempFile?.length()},$savedSize1  $length")
                mapBuffer(raf?.channel, savedSize1, length)
                raf?.channel?.close()
                raf?.close()
            }
            if (contentBuffer == null || savedSizeBuffer == null) {
                return
            }
        }
        // readSavedSize leaves the header position at 0, so the putLong below overwrites the count
        // instead of appending. For example, 100 saved bytes plus a 40-byte entry store 140, and
        // the entry lands at the content buffer's position.
        val savedSize2 = LogFileManager.FileHelper.readSavedSize()
        // 更新保存后的文件大小
        @Suppress("UnusedVariable") val tempSavedSize = savedSize2 + byteArray.size
        try {
            savedSizeBuffer?.putLong(tempSavedSize)
            contentBuffer?.put(byteArray)
        } catch (e: Throwable) {
            // If either write throws, the header is reset to the count read before, so it does not
            // count bytes that may be missing.
            try {
                savedSizeBuffer?.clear()
                savedSizeBuffer?.putLong(savedSize2)
            } catch (e2: Throwable) {
                e2.printStackTrace()
            }
            e.printStackTrace()
        }
    }

    /**
     * 扩容切换文件
     */
    private fun switchFile(f: File?): File? {
        // Creates the file with the next index and makes it currentFile, so log_3_... becomes
        // log_4_<millis>. Then files beyond maxFileCount are removed. A name without three
        // underscore parts gives index 0, so log_1_ is created; the result is null if creation
        // fails.
        val fileName = f?.name
        val index = FileHelper.parseFileIndex(fileName)
        LogHolder.logContent("Switch file execution, oldFile is ${f?.name}")
        val createLogFile = FileHelper.createLogFile(index)
        // 删除多余的文件
        FileHelper.deleteRedundantFiles(config?.maxFileCount)
        return createLogFile
    }

    fun enqueueLog(content: String?, logLevel: String?) {
        // Empty content is dropped before queueing. The timestamp is taken at call time, not when
        // the executor runs the task.
        if (TextUtils.isEmpty(content)) return

        val timestamp = currentTimestamp()
        val runnable = TaskRunnable(
            content,
            11,
            timestamp,
            logLevel
        )
        writeExecutor.execute(runnable)
    }

    fun logActivity(content: String?) {
        enqueueLog(content, "activity")
    }

    fun logIap(content: String?) {
        enqueueLog(content, "iap")
    }
}
