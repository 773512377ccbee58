/*
 * Whether the user holds the unlocked (Pro, ads removed) state: then WidgetService keeps running
 * when the last widget is removed, and is started again once notifications are allowed.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import fonts.keyboard.fontboard.stylish.iap.MyIabHelper

object UnlockStateChecker {
    @JvmStatic
    fun isUnlocked(): Boolean = MyIabHelper.isAdsRemoved()
}
