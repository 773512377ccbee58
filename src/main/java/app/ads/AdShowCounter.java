package app.ads;

import android.content.Context;

import admodel.AdInfo;
import app.lifecycle.ViewLifecycle;
import app.lifecycle.ViewCallbackLifecycle;
import app.ads2.AdConfig;

/**
 * Counts clicks on the ad made while the click limit is on and fires the ad hook once the count
 * reaches two.
 */
public abstract class AdShowCounter implements ViewLifecycle, ViewCallbackLifecycle {
    public int showCount = 0;

    @Override
    public void onAdClicked(Context context, AdInfo lifecycle) {
        if (AdConfig.Holder.INSTANCE.hasClickCountLimit()) {
            showCount++;
        }
        // This check runs even when the limit is off, so after two counted clicks every later click
        // fires again.
        if (showCount >= 2) {
            onShowAd(context);
        }
    }

    public abstract void onShowAd(Context context);
}
