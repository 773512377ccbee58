/*
 * Adapts a DeferredAction to a Play services OnCompleteListener, running it once the task
 * completes, whether it succeeded or failed.
 */
package fonts.keyboard.fontboard.stylish.home

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import fonts.keyboard.fontboard.stylish.common.utils.DeferredAction

class TaskCompleteListener(
    val callback: DeferredAction,
) : OnCompleteListener<Void?> {

    override fun onComplete(task: Task<Void?>) {
        callback()
    }
}
