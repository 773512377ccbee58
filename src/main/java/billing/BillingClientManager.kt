/*
 * The app's one wrapper over the Play Billing client (com.android.billingclient:billing): it holds
 * the BillingClient, connects it on demand and queues work until the connection is ready, starts the
 * purchase flow and queries purchases and product details. Purchase results go to purchaseCallback.
 * Where the connection cannot be made (no Play Store, as under Robolectric) the queued work is told
 * so and nothing is bought or found.
 */
package billing

import android.content.Context
import billing.log.IapLogger
import billing.manager.LaunchBillingFlowTask
import callback.BillingCallback
import com.android.billing.PurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * The manager is registered as the client's purchase listener (setListener(this)), so purchase
 * results from the client arrive here and go on to purchaseCallback.
 */
class BillingClientManager private constructor() : PurchasesUpdatedListener {
    companion object {
        @Volatile
        private var instance: BillingClientManager? = null

        /**
         * Double-checked locking: the volatile field lets other threads see the finished instance,
         * and the second check inside the lock stops two first callers from building two managers.
         */
        @JvmStatic
        fun getInstance(): BillingClientManager =
            instance ?: synchronized(this) { instance ?: BillingClientManager().also { instance = it } }

        @JvmStatic
        fun log(context: Context, message: String) {
            IapLogger.log(message)
        }

        @JvmStatic
        fun ensureInitialized(context: Context, tag: String) {
            IapLogger.log("ensureInitialized $tag")
            getInstance().client(context)
        }
    }

    private class Waiting(val onReady: (BillingClient) -> Unit, val onFail: (String) -> Unit)

    private var billingClient: BillingClient? = null
    /**
     * connecting is true from the first startConnection until setup finishes, so the client is
     * asked to connect only once in that time; waiting and stateListeners collect whatever arrives
     * meanwhile.
     */
    private var connecting = false
    private val waiting = ArrayList<Waiting>()
    private val stateListeners = ArrayList<BillingClientStateListener>()
    /**
     * heard is the listener batch of the last finished setup; these are the listeners told when
     * the service later disconnects.
     */
    private var heard: List<BillingClientStateListener> = emptyList()

    /** Told of the result of the purchase flow that makePurchase launched last. */
    var purchaseCallback: PurchasesUpdatedListener? = null

    /**
     * This is synchronized so that concurrent first calls share one client. Only the application
     * context goes to the builder.
     */
    @Synchronized
    fun client(context: Context): BillingClient =
        billingClient ?: BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build().also { billingClient = it }

    /** listener hears the end of the connection now under way, or of a new one. */
    fun startConnection(context: Context, listener: BillingClientStateListener) {
        val client = client(context)
        synchronized(this) {
            stateListeners.add(listener)
            // A second call while a connection is under way only adds its listener: two calls
            // before setup ends give one connect attempt, and both listeners hear its result.
            if (connecting) return
            connecting = true
        }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                val list: List<BillingClientStateListener>
                val work: List<Waiting>
                // The lists are copied and cleared under the lock, and the callbacks run outside
                // it. Work queued during the callbacks lands in the fresh lists; if the client is
                // not ready, that work starts a new connection, since connecting is false again.
                synchronized(this@BillingClientManager) {
                    list = ArrayList(stateListeners)
                    stateListeners.clear()
                    work = ArrayList(waiting)
                    waiting.clear()
                    connecting = false
                }
                heard = list
                list.forEach { it.onBillingSetupFinished(result) }
                // Listeners hear the result before the queued work runs or fails.
                onConnectionResult(result, work)
            }

            override fun onBillingServiceDisconnected() {
                IapLogger.log("onBillingServiceDisconnected")
                // A disconnect before any setup has finished tells no listener, because heard is
                // still empty.
                heard.forEach { it.onBillingServiceDisconnected() }
            }
        })
    }

    /** Runs or fails the work that waited for the connection. */
    private fun onConnectionResult(result: BillingResult, list: List<Waiting>) {
        val client = billingClient
        for (w in list) {
            // Work runs only on OK; any other code fails it with a message that carries the
            // response code and the debug text.
            if (result.responseCode == BillingClient.BillingResponseCode.OK && client != null) {
                w.onReady(client)
            } else {
                w.onFail("billing init failed: ${result.responseCode} ${result.debugMessage}")
            }
        }
    }

    private fun whenConnected(context: Context, onReady: (BillingClient) -> Unit, onFail: (String) -> Unit) {
        val client = client(context)
        // A ready client runs the work at once on the caller's thread, skipping the queue.
        if (client.isReady) {
            onReady(client)
            return
        }
        // The work is queued before the connection starts, so the snapshot of waiting taken at
        // setup is sure to include it. If a connection is already under way, the work joins that
        // one.
        synchronized(this) { waiting.add(Waiting(onReady, onFail)) }
        startConnection(context, ConnectionCallback(this, null, context.applicationContext))
    }

    fun runWhenConnected(context: Context, task: LaunchBillingFlowTask) {
        whenConnected(context, { task.launch(it) }, { task.fail(it) })
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        IapLogger.log("onPurchasesUpdated ${result.responseCode} $purchases")
        // Only the callback set at this moment is told; with none set, the result is only logged.
        purchaseCallback?.onPurchasesUpdated(result, purchases)
    }

    private fun queryOwned(client: BillingClient, type: String, done: (BillingResult, List<Purchase>) -> Unit) {
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { r, list ->
            done(r, list)
        }
    }

    /** The owned purchases of the given type whose products include one of productIds. */
    fun queryPurchasesAsync(context: Context, productIds: List<String>, type: String, listener: PurchaseResponseListener) {
        // A purchase is kept when any of its products is in productIds: a purchase with products a
        // and b, checked against ids [b], is kept. A failed connection answers null and null.
        whenConnected(context, { client ->
            queryOwned(client, type) { r, list ->
                listener.onResponse(r, list.filter { p -> p.products.any { it in productIds } })
            }
        }, { listener.onResponse(null, null) })
    }

    /** All owned subscriptions and one-time products. */
    fun queryPurchases(context: Context, callback: BillingCallback) {
        // Subscriptions are queried first, and one-time products only if that query succeeded. The
        // first failing query ends the call with onQueryFailed; success gives the subscriptions
        // followed by the one-time products in one list.
        whenConnected(context, { client ->
            queryOwned(client, BillingClient.ProductType.SUBS) { r1, subs ->
                if (r1.responseCode != BillingClient.BillingResponseCode.OK) {
                    callback.onQueryFailed(r1.debugMessage)
                    return@queryOwned
                }
                queryOwned(client, BillingClient.ProductType.INAPP) { r2, inApp ->
                    if (r2.responseCode != BillingClient.BillingResponseCode.OK) {
                        callback.onQueryFailed(r2.debugMessage)
                    } else {
                        callback.onQueryResult(ArrayList(subs + inApp))
                    }
                }
            }
        }, { callback.onInitFailed(it) })
    }

    fun queryProductDetails(context: Context, productIds: List<String>, type: String, onResult: (List<ProductDetails>) -> Unit) {
        whenConnected(context, { client ->
            val params = QueryProductDetailsParams.newBuilder().setProductList(productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
            }).build()
            // The response code is only logged, and onResult gets the details list whatever the
            // code. A failed connection is only logged, and onResult is never called.
            client.queryProductDetailsAsync(params) { r, result ->
                IapLogger.log("queryProductDetails ${r.responseCode} ${result.productDetailsList}")
                onResult(result.productDetailsList)
            }
        }, { IapLogger.log("queryProductDetails $it") })
    }
}
