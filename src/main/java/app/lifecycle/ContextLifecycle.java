package app.lifecycle;

import android.content.Context;

import admodel.AdInfo;

/**
 * 生命周期抽象
 */
public interface ContextLifecycle extends Lifecycle2 {

    /**
     * 广告已关闭
     */
    void attach(Context context);

    /**
     * 广告已可展示
     */
    void bindCallback(AdInfo callback);
}
