package app.lifecycle;

import android.content.Context;

import router.Callback;

/**
 * Callbacks called by the components that implement this interface, first at init and again once
 * billing reports ready.
 */
public interface Lifecycle2 {
    /**
     * 初始化
     */
    void init(final Context context, Callback callback);

    /**
     * billing 初始化完成
     */
    void onBillingReady(com.android.billingclient.api.a_2 billingResult);
}
