/*
 * Forwards activity resume and pause to the given AppSession as page enter and leave, keyed by the
 * activity's simple class name; the other lifecycle callbacks do nothing.
 */
package albedor

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTrackingCallbacks(private val tracker: AppSession) : Application.ActivityLifecycleCallbacks {
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        tracker.enterPage(activity.javaClass.simpleName)
    }

    /**
     * leavePage reports only when this name is the current page's class, so pausing an unlisted
     * activity sends nothing.
     */
    override fun onActivityPaused(activity: Activity) {
        tracker.leavePage(activity.javaClass.simpleName)
    }
}
