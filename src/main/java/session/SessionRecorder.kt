package session

import android.content.Context
import android.util.Log

/** Records that the session is active on this screen (analytics: to the log only, nothing is sent). */
object SessionRecorder {
    @JvmStatic
    fun record(context: Context) {
        Log.d("SessionRecorder", "session: " + context.javaClass.simpleName)
    }
}
