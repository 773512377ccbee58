/*
 * Notes that a screen that may show ads was opened (the app's own missing tracker): logged
 * locally, like the analytics stand-in; nothing is sent.
 */
package adtracking

import android.app.Activity
import android.util.Log

object AdTracker {
    @JvmStatic
    fun init(activity: Activity) {
        Log.d("AdTracker", "screen " + activity.javaClass.simpleName)
    }
}
