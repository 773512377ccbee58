/*
 * Called before the subscribe page opens: posts the current premium state (MyIabHelper.refresh)
 * so the pages that observe readyState are current when the user comes back.
 */
package preload

import android.app.Activity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper

object PagePreloader {
    @JvmStatic
    fun preload(activity: Activity) {
        MyIabHelper.refresh()
    }
}
