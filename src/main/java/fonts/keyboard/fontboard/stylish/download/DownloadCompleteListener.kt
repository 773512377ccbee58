/*
 * Turns a Firebase file download's completion into a Boolean callback and stops the timer that
 * guards that download.
 */
package fonts.keyboard.fontboard.stylish.download

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FileDownloadTask

import java.util.Timer

class DownloadCompleteListener(
    private val callback: (Boolean) -> Unit,
    private val timer: Timer,
) : OnCompleteListener<FileDownloadTask.TaskSnapshot> {
    override fun onComplete(task: Task<FileDownloadTask.TaskSnapshot>) {
        callback(task.isSuccessful)
        // Cancelling the Timer drops its pending timeout task, so that task cannot act on a
        // download that has already finished.
        timer.cancel()
    }

}
