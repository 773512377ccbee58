/*
 * Records a tap on an AI hub card (the app's own missing tracker): logged locally, like the
 * analytics stand-in; nothing is sent.
 */
package tracking

import android.app.Activity
import android.util.Log

object ClickTracker {
    @JvmStatic
    fun track(activity: Activity) {
        Log.d("ClickTracker", "ai hub tap from " + activity.javaClass.simpleName)
    }
}
