/*
 * Launches the Play purchase flow for the given product once the billing client is connected,
 * with the GA id and advertising id as the obfuscated account and profile ids. A failed launch or
 * connection reaches the purchase's callback as an error.
 */
package billing.manager

import android.app.Activity
import android.content.Context
import billing.BillingClientManager
import billing.log.IapLogger
import com.android.billing.MakePurchaseCallback
import com.android.billing.exception.IapException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams

class LaunchBillingFlowTask(
    private val manager: BillingClientManager,
    private val productDetailsParams: List<BillingFlowParams.ProductDetailsParams>,
    private val gaId: String,
    private val context: Context,
    private val adId: String,
    private val activity: Activity,
    private val callback: MakePurchaseCallback
) {
    fun launch(client: BillingClient) {
        val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParams)
        if (gaId.isNotEmpty()) builder.setObfuscatedAccountId(gaId)
        if (adId.isNotEmpty()) builder.setObfuscatedProfileId(adId)
        activity.runOnUiThread {
            val result = client.launchBillingFlow(activity, builder.build())
            IapLogger.log("launchBillingFlow ${result.responseCode} ${result.debugMessage}")
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                callback.onPurchasesUpdated(result, null)
            }
        }
    }

    fun fail(message: String) {
        activity.runOnUiThread {
            callback.purchaseListener.onError(IapException(IapException.ERROR_BILLING_INIT_FAILED, message))
        }
    }
}
