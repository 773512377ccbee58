package app.lifecycle;

import android.content.Context;

import admodel.AdInfo;

/**
 * Listener of one ad request list (the ad-mediation library's callbacks): a click on the ad, and
 * a load that failed.
 */
public interface Lifecycle2 {
    /**
     * 广告被点击
     */
    void onAdClicked(final Context context, AdInfo callback);

    /**
     * 广告加载失败
     */
    void onAdLoadFailed(com.android.billingclient.api.a_2 billingResult);
}
