/*
 * Runs on a Timer thread when a storage download passes its time limit. Through reflection on the
 * task's superclass, it moves a FileDownloadTask that is still running into its canceling state
 * and then its canceled state.
 */
package fonts.keyboard.fontboard.stylish.download

import com.google.firebase.storage.FileDownloadTask

import java.util.TimerTask

class DownloadTimeoutTask(
    private val downloader: StorageFontDownloader,
    private val task: FileDownloadTask,
    private val fileName: String
) : TimerTask() {
    override fun run() {
        try {
            val clazz = task.javaClass.superclass
            val method = clazz.getDeclaredMethod(
                "tryChangeState",
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType
            )
            val canceling = clazz.getDeclaredField("INTERNAL_STATE_CANCELING")
            val canceled = clazz.getDeclaredField("INTERNAL_STATE_CANCELED")
            method.isAccessible = true
            canceling.isAccessible = true
            canceled.isAccessible = true
            // Both are static fields, so the object passed to getInt is ignored.
            val c = canceling.getInt(clazz)
            val ce = canceled.getInt(clazz)
            val isInProgress = task.isInProgress
            // A task that has already finished is left alone, and any reflection failure is
            // swallowed, which leaves the download running.
            if (isInProgress) {
                method.invoke(task, c, true)
                method.invoke(task, ce, false)
            }
        } catch (e: Exception) {

        }
    }
}
