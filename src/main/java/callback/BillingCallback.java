package callback;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

/**
 * Result of a purchase query started through billing.BillingClientManager.queryPurchases:
 * onInitFailed when the billing connection cannot be made, onQueryFailed when the query itself
 * fails, onQueryResult with the owned purchases (an empty list when there are none).
 */
public interface BillingCallback {
    void onQueryFailed(String message);

    void onInitFailed(String message);

    void onQueryResult(ArrayList<Purchase> purchases);
}
