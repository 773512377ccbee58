package app.lifecycle;

import android.view.View;

import router.Callback;

/**
 * 生命周期抽象
 */
public interface ViewLifecycle extends Lifecycle2 {

    /**
     * 设置View
     */
    void bindView(View rootView, Callback callback);

    /**
     * 释放资源
     */
    void release();
}
