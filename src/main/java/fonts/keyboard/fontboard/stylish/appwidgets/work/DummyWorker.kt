/*
 * Declares a WorkManager worker that does nothing and always reports success as soon as it runs.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class DummyWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): Result {
        return Result.success()
    }
}
