/*
 * Hears the end of BillingClient.startConnection: on success it marks billing usable
 * (MyIabHelper.iabInitialized), on failure it tells initCallback.
 */
package billing

import android.content.Context
import billing.log.IapLogger
import callback.BillingInitCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper

/**
 * Registered as the listener of a billing connection. It never retries: after a failure or a
 * disconnect, MyIabHelper.iabInitialized stays false until some later connection reports OK.
 */
class ConnectionCallback(
    private val manager: BillingClientManager,
    private val initCallback: BillingInitCallback?,
    private val context: Context
) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        IapLogger.log("onBillingSetupFinished ${result.responseCode} ${result.debugMessage}")
        // Only OK marks billing usable. initCallback hears nothing on success, so callers have to
        // read MyIabHelper.iabInitialized instead of waiting for a callback.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            MyIabHelper.iabInitialized = true
        } else {
            // The message is the response code, a space, then the debug text; for response code 3
            // it starts with "3 ".
            initCallback?.onInitFailed("${result.responseCode} ${result.debugMessage}")
        }
    }

    override fun onBillingServiceDisconnected() {
        IapLogger.log("onBillingServiceDisconnected")
        // Clearing the flag makes later code treat billing as unusable until setup finishes OK
        // again.
        MyIabHelper.iabInitialized = false
    }
}
