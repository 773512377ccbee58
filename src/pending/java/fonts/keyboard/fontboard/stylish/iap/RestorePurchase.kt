/*
 * Builds a coroutine block that starts a purchase query reporting to RestorePurchaseCallback;
 * exceptions thrown while starting it are printed and swallowed.
 */
package fonts.keyboard.fontboard.stylish.iap

import billing.BillingClientManager
import kotlinx.coroutines.CoroutineScope

/**
 * 功能：实现订阅状态的自动恢复
 */
internal fun restorePurchase(activity: SubscribeActivityNew): suspend CoroutineScope.() -> Unit = {
    try {
        BillingClientManager.getInstance().queryPurchases(kotlinx.coroutines.a0_2.c(), RestorePurchaseCallback(activity))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
