package app.lifecycle;

import android.view.View;

import admodel.AdInfo;

/**
 * 生命周期抽象
 */
public interface ViewLifecycle extends Lifecycle2 {

    /**
     * 广告已加载，rootView 为广告的 View
     */
    void onAdLoaded(View rootView, AdInfo callback);

    /**
     * 广告已展示
     */
    void onAdImpression();
}
