/*
 * Adapts a VK interstitial to the mediation layer in two phases. load creates the
 * InterstitialAdView for the entry's numeric slot id and installs a listener whose onLoad sets
 * isLoaded; show then displays the ad, but only once that flag is set. The listener forwards load,
 * no-fill, display, click and dismiss events to the InterstitialMediationListener.
 * AdDisplayTracker calls are paired: show calls onShowStart, and either a failed show or onDismiss
 * calls onShowEnd.
 */
package app.ads.order;

import ad.parser.AdErrorInfo;

import app.core.callbacks.InterstitialAdView;

import app.image.AdError;

import adsmodel.AdEvent;
import adsmodel.AdItem;

import mediation.InterstitialMediator.InterstitialMediationListener;

import adapters.InterstitialAdapterBase;
import adapters.InterstitialAdapterBase.ShowCallback;
import adapters.MediationAdapter.MediationCallback;

import sound.MuteSupport;

import tracking.AdDisplayTracker;

import textutil.TextJoiner;

import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;

import android.app.Activity;

import androidx.core.view.d_2;

import com.android.billingclient.api.a_2;

public final class VkInterstitialAdapter extends InterstitialAdapterBase {

    public InterstitialAdView interstitialAd;
    public String slotId;
    public boolean isLoaded = false;

    @Override
    public final void load(final Activity ctx, AdItem adItem, MediationCallback mediationListener) {
        d_2.u("VKInterstitial:load");
        // A null ctx or null entry is reported through onLoadFailed, and load returns before any
        // ad object exists.
        if (ctx == null || adItem.entry == null) {
            a_2 error = new a_2(
                "VKInterstitial:Please check params is right.", 1);
            ((InterstitialMediationListener) mediationListener).onLoadFailed(ctx, error);
            return;
        }

        // Loading is refused while MuteSupport.isMuted(ctx) is true, so no ad object is created in
        // that state.
        if (MuteSupport.isMuted(ctx)) {
            a_2 error = new a_2(
                "VKInterstitial:not support mute!", 1);
            ((InterstitialMediationListener) mediationListener).onLoadFailed(ctx, error);
            return;
        }

        if (!VkAdapterClasses.initialized) {
            VkAdapterClasses.initialized = true;
        }

        try {
            // The id must be a String of digits, so "987" becomes slot 987. A non-numeric id
            // throws NumberFormatException, which the catch below reports as a load failure.
            isLoaded = false;
            this.slotId = (String) adItem.entry.id;
            interstitialAd = new InterstitialAdView(Integer.parseInt(slotId), ctx.getApplicationContext());

            final InterstitialMediationListener listener = (InterstitialMediationListener) mediationListener;
            interstitialAd.listener = new InterstitialAdView.InterstitialAdListener() {
                @Override
                public void onLoad(InterstitialAdView interstitialAdView) {
                    // The flag is set before onLoad is forwarded, so a listener that calls isReady
                    // or show from inside onLoad already sees the ad as ready.
                    isLoaded = true;
                    // No view is passed, because the ad is displayed later through show.
                    listener.onLoad(ctx, null, new AdEvent("VK", "I", slotId));

                    ViewFinder.getInstance().getClass();
                    ViewFinder.logToCrashlytics("VKInterstitial:onLoad");
                }


                @Override
                public void onNoAd(AdErrorInfo error, InterstitialAdView interstitialAdView) {
                    listener.onLoadFailed(ctx, new a_2(
                        "VKInterstitial:onNoAd errorCode:" + ((AdError) error).code + " " + ((AdError) error).message, 1));

                    ViewFinder.getInstance().getClass();
                    ViewFinder.logToCrashlytics(
                        "VKInterstitial:onNoAd errorCode:" + ((AdError) error).code + " " + ((AdError) error).message);
                }

                @Override
                public void onDismiss(InterstitialAdView interstitialAdView) {
                    // Closes the tracker span opened in show before telling the mediator the ad
                    // was dismissed.
                    AdDisplayTracker.getInstance().onShowEnd(ctx);
                    listener.onDismiss(ctx);

                    ViewFinder.getInstance().getClass();
                    ViewFinder.logToCrashlytics("VKInterstitial:onDismiss");
                }

                @Override
                public void onVideoCompleted(InterstitialAdView interstitialAdView) {
                    // Video completion is only logged and is not forwarded to the listener.
                    d_2.u("VKInterstitial:onVideoCompleted");
                }

                @Override
                public void onDisplay(InterstitialAdView interstitialAdView) {
                    ViewFinder.getInstance().getClass();
                    ViewFinder.logToCrashlytics("VKInterstitial:onDisplay");
                    listener.onDisplay(ctx);
                }

                @Override
                public void onClick(InterstitialAdView interstitialAdView) {
                    listener.onClick(ctx, new AdEvent("VK", "I", slotId));

                    ViewFinder.getInstance().getClass();
                    ViewFinder.logToCrashlytics("VKInterstitial:onClick");
                }
            };

            interstitialAd.load();
            return;
        } catch (Throwable e) {
            // Any Throwable during setup, such as a bad id or a failed cast, becomes onLoadFailed,
            // and its cause is recorded.
            a_2 error = new a_2(
                "VKInterstitial:load exception, please check log", 1);
            ((InterstitialMediationListener) mediationListener).onLoadFailed(ctx, error);
            ViewFinder.getInstance().getClass();
            ViewFinder.recordException(e);
        }
    }

    @Override
    public final synchronized boolean isReady() {
        // Both checks are needed. destroy nulls interstitialAd but leaves isLoaded true, and
        // interstitialAd exists before its onLoad arrives.
        return interstitialAd != null && isLoaded;
    }

    @Override
    public final synchronized void show(final Activity activity, ShowCallback callback) {
        // callback.onShowResult is reached on every path. It gets true only when
        // interstitialAd.show returned without throwing, and false when nothing was loaded or
        // showing threw. On a throw, onShowEnd is called here, because the success path leaves
        // that call to onDismiss.
        boolean displayed = false;
        try {
            if (interstitialAd != null && isLoaded) {
                AdDisplayTracker.getInstance().onShowStart(activity);
                interstitialAd.show();
                displayed = true;
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
            AdDisplayTracker.getInstance().onShowEnd(activity);
        }
        callback.onShowResult(displayed);
    }

    @Override
    public final synchronized void destroy(Activity ctx) {
        try {
            // Clears the listener before destroying the ad and nulls the reference, so isReady
            // returns false afterward even though isLoaded keeps its value.
            if (interstitialAd != null) {
                interstitialAd.listener = null;
                interstitialAd.destroy();
                interstitialAd = null;
            }

            ViewFinder.getInstance().getClass();
            ViewFinder.logToCrashlytics("VKInterstitial:destroy");
        } catch (Throwable e) {
            ViewFinder.getInstance().getClass();
            ViewFinder.recordException(e);
        }
    }

    @Override
    public final String getTag() {
        // Joins the "VKInterstitial@" prefix with the slotId from the last load.
        StringBuilder builder = new StringBuilder("VKInterstitial@");
        return TextJoiner.appendAndBuild(this.slotId, builder);
    }
}
