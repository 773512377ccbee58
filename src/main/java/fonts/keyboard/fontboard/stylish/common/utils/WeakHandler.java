/*
 * Messages run on the looper of the thread that constructs it, through the no-argument Handler
 * constructor, and go to the listener's onMessage.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有监听器的 Handler，监听器被回收后不再分发消息
 */

public final class WeakHandler < T extends WeakHandler.MessageListener > extends Handler {

    public final WeakReference<T> targetRef;

    public WeakHandler(T target) {
        targetRef = new WeakReference<>(target);
    }

    public interface MessageListener {
        public void onMessage(Message msg);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Once the listener has been collected, messages are discarded. Any Throwable from
        // onMessage is logged and then passed on to the looper.
        T listener = targetRef.get();
        if (listener != null) {
            try {
                listener.onMessage(msg);
            } catch(Throwable e) {
                Log.e("WeakHandler", "onMessage failed", e);
                throw e;
            }

        }
    }
}
