/*
 * Records a tap on an AI hub card (the app's own missing tracker): logged locally, like the
 * analytics stand-in; nothing is sent.
 */
package tonetracking

import android.app.Activity
import android.util.Log

object ToneTracker {
    @JvmStatic
    fun track(activity: Activity) {
        Log.d("ToneTracker", "ai hub tap from " + activity.javaClass.simpleName)
    }
}
