/*
 * Records a tap on an AI hub card (the app's own missing tracker): logged locally, like the
 * analytics stand-in; nothing is sent.
 */
package transtracking

import android.app.Activity
import android.util.Log

object TransTracker {
    @JvmStatic
    fun track(activity: Activity) {
        Log.d("TransTracker", "ai hub tap from " + activity.javaClass.simpleName)
    }
}
