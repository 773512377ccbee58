package tasks

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the app's background work off the main thread (the feedback screen's photo size check);
 * the id names the job in the worker thread's name.
 */
object TaskRunner {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(id: Int, task: () -> Any?) {
        executor.execute {
            Thread.currentThread().name = "task-$id"
            task()
        }
    }
}
