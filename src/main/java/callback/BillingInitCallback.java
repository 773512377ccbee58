package callback;

/**
 * Told when the billing connection started by MyIabHelper.initIab cannot be made.
 */
public interface BillingInitCallback {
    void onInitFailed(String message);
}
