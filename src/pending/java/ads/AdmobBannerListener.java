/*
 * Forwards AdMob banner lifecycle events for one BannerState to that banner's BillingListener,
 * logging failures, opens, loads, clicks and closes along the way. On a successful load it also
 * attaches a paid-event listener that passes each revenue event to AdsManager.trackPaidEvent with
 * the ad unit, mediation adapter and placement. Every callback reads banner.adListener when it
 * fires, so a listener set or cleared later applies to subsequent events.
 */
package ads;

import android.content.Context;

import com.android.billingclient.api.a_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;
import i5.AdEvent;
import j5.BillingListener;

public final class AdmobBannerListener extends AdListener {

    /**
     * Shared banner state; adListener is read from it on every callback, adView at load (the
     * paid-event listener keeps the view it was attached to).
     */
    public final BannerState banner;
    public final androidx.fragment.app.l host;
    /**
     * Passed to the failure, impression and open callbacks and to revenue tracking.
     */
    public final Context context;

    public AdmobBannerListener(BannerState banner, androidx.fragment.app.l host, Context context) {
        this.banner = banner;
        this.host = host;
        this.context = context;
    }

    @Override public void onAdLoaded() {
        super.onAdLoaded();
        BillingListener listener = banner.adListener;
        if (listener != null) {
            listener.onLoaded(host, banner.adView, new AdEvent("A", "B", banner.adUnitId));

            // Revenue tracking is attached only when a listener existed at load time and adView is
            // non-null.
            BaseAdView adView = banner.adView;
            if (adView != null) {
                // Report ad revenue together with the mediation adapter that served the banner
                adView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Uses the adView captured at load, the view this listener is attached
                        // to.
                        AdsManager.trackPaidEvent(context, adValue, banner.adUnitId,
                                adView.getResponseInfo() != null ? adView.getResponseInfo().getMediationAdapterClassName() : "",
                                "AdmobBanner", banner.placement
                        );
                    }
                });
            }
        }
        androidx.core.view.d_2.u("AdmobBanner:onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        BillingListener listener = banner.adListener;
        if (listener != null) {
            listener.onFailed(context, new a_2("AdmobBanner:onAdFailedToLoad, errorCode : " + adError.getCode()
                    + " -> " + adError.getMessage(), 1));
        }
        // Logged even when no listener is registered.
        ViewFinder.logToCrashlytics("AdmobBanner:onAdFailedToLoad errorCode:" + adError.getCode()
                + " -> " + adError.getMessage());
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        BillingListener listener = banner.adListener;
        if (listener != null) {
            listener.onImpression(context);
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        ViewFinder.logToCrashlytics("AdmobBanner:onAdOpened");
        BillingListener listener = banner.adListener;
        if (listener != null) {
            listener.onOpened(context, new AdEvent("A", "B", banner.adUnitId));
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        androidx.core.view.d_2.u("AdmobBanner:onAdClicked");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        androidx.core.view.d_2.u("AdmobBanner:onAdClosed");
    }
}
