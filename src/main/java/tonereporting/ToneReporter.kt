/*
 * Records a tap on an AI hub card (the app's own missing tracker): logged locally, like the
 * analytics stand-in; nothing is sent.
 */
package tonereporting

import android.app.Activity
import android.util.Log

object ToneReporter {
    @JvmStatic
    fun report(activity: Activity) {
        Log.d("ToneReporter", "ai hub tap from " + activity.javaClass.simpleName)
    }
}
