package app.ads;

import android.content.Context;

import app.event.LifecycleEvent;
import app.lifecycle.ViewLifecycle;
import app.lifecycle.ViewCallbackLifecycle;
import app.state.AppState;

/**
 * Counts init calls made while the app state is enabled and fires the ad hook once the count
 * reaches two.
 */
public abstract class AdShowCounter implements ViewLifecycle, ViewCallbackLifecycle {
    public int showCount = 0;

    @Override
    public void init(Context context, LifecycleEvent lifecycle) {
        if (AppState.Holder.INSTANCE.isEnabled()) {
            showCount++;
        }
        // This check runs even when the state is off, so after two counted calls every later init
        // fires again.
        if (showCount >= 2) {
            onShowAd(context);
        }
    }

    public abstract void onShowAd(Context context);
}
