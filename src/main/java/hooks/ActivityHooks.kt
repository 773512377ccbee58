package hooks

import android.app.Activity
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder

/**
 * The settings pages' creation hook (ApacheLicenseActivity, LetterOrderActivity and
 * OpenSourceCreditsActivity call it, under several names, right after super.onCreate): it leaves
 * a breadcrumb of the page in the crash log.
 */
object ActivityHooks {
    @JvmStatic
    fun onActivityCreated(activity: Activity) {
        ViewFinder.logToCrashlytics("page created: " + activity.javaClass.simpleName)
    }
}
