package app.lifecycle;

import android.content.Context;

import router.Callback;

/**
 * 生命周期抽象
 */
public interface ContextLifecycle extends Lifecycle2 {

    /**
     * 附加上下文
     */
    void attach(Context context);

    /**
     * 设置回调
     */
    void bindCallback(Callback callback);
}
