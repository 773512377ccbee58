package usage

import android.content.Context
import android.util.Log

/** Records a use of the main screen's theme tab (analytics: to the log only, nothing is sent). */
object UsageRecorder {
    @JvmStatic
    fun record(context: Context) {
        Log.d("UsageRecorder", "use: " + context.javaClass.simpleName)
    }
}
