package app.lifecycle;

import android.view.View;

import router.Callback;

/**
 * 生命周期抽象
 */
public interface ViewCallbackLifecycle extends Lifecycle2 {

    /**
     * 设置View
     */
    void bindView(View rootView, Callback callback);

}
