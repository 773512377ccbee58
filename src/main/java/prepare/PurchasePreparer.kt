/*
 * Called before the subscribe page opens: starts the billing connection (MyIabHelper.initIab)
 * unless it is already up, so the page finds its products and purchase state.
 */
package prepare

import android.app.Activity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper

object PurchasePreparer {
    @JvmStatic
    fun prepare(activity: Activity) {
        if (!MyIabHelper.iabInitialized) MyIabHelper.initIab()
    }
}
