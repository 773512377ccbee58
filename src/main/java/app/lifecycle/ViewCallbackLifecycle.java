package app.lifecycle;

import android.view.View;

import admodel.AdInfo;

/**
 * 生命周期抽象
 */
public interface ViewCallbackLifecycle extends Lifecycle2 {

    /**
     * 广告已加载，rootView 为广告的 View
     */
    void onAdLoaded(View rootView, AdInfo callback);

}
