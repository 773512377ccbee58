/*
 * Checks the premium state against the billing library when no Play Store is present. It first
 * asks BillingClientManager to query purchases and waits for a callback, expecting an init failure
 * and ads still shown. It then sets a MakePurchaseCallback on the same singleton manager and
 * passes onPurchasesUpdated an OK result with a bought weekly plan, expecting the listener's
 * success and ads removed. The order matters: the callback must be in place before the update is
 * delivered.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.app.Application
import android.os.Looper
import billing.BillingClientManager
import callback.BillingCallback
import com.android.billing.MakePurchaseCallback
import com.android.billing.PurchaseListener
import com.android.billing.data.SkuDetail
import com.android.billing.exception.IapException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.lib.core.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumStateTest {
    @Test
    fun unpaidWithoutPlayStoreUntilTestCodeDeliversAPurchase() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.appContext = app
        MyIabHelper.initIab()
        // Empty means no callback has answered yet; each callback writes its own non-empty label,
        // which the wait loop and the assertions read. An atomic holder is used because the answer
        // may come from another thread.
        val restore = AtomicReference("")
        BillingClientManager.getInstance().queryPurchases(app, object : BillingCallback {
            override fun onQueryFailed(message: String?) { restore.set("failed") }
            override fun onInitFailed(message: String?) { restore.set("init failed") }
            override fun onQueryResult(purchases: ArrayList<Purchase>) { restore.set("found ${purchases.size}") }
        })
        // The billing client answers on its own threads and the main looper.
        for (i in 0 until 200) {
            // Each pass runs queued main-looper work, then sleeps 50 ms so background threads can
            // answer; 200 passes cap the wait at roughly 10 seconds.
            shadowOf(Looper.getMainLooper()).idle()
            if (restore.get().isNotEmpty()) break
            Thread.sleep(50)
        }
        assertFalse(MyIabHelper.iabInitialized)
        // Without Play the client never connects, so onInitFailed is the callback expected to have
        // run.
        assertEquals("init failed", restore.get())
        assertFalse(MyIabHelper.isAdsRemoved())

        // Test code alone plays Play's part: it reports a bought weekly plan to the purchase callback.
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }
            .newInstance("""{"productId":"premium.weekly","type":"subs","title":"Weekly","name":"Weekly","description":""}""")
        // Set by whichever listener method the purchase callback calls; it stays empty if none is
        // called.
        var result = ""
        val listener = object : PurchaseListener {
            override fun onReady() { result = "ready" }
            override fun onSuccess() { result = "success" }
            override fun onCancel() { result = "cancel" }
            override fun onError(iapException: IapException) { result = "error" }
        }
        val manager = BillingClientManager.getInstance()
        // The callback pairs the listener with the SKU details of the plan being bought, and its
        // product id matches the purchase reported below.
        manager.purchaseCallback = MakePurchaseCallback(
            listener, SkuDetail("premium.weekly", "subs", "$1.99", 1990000, "USD", "Weekly", "", details)
        )
        manager.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase("""{"productId":"premium.weekly","purchaseState":0,"purchaseToken":"t","acknowledged":true}""", ""))
        )
        // No looper is idled after the update, so this expects the listener to have been called
        // before onPurchasesUpdated returned.
        assertEquals("success", result)
        assertTrue(MyIabHelper.isAdsRemoved())
    }
}
