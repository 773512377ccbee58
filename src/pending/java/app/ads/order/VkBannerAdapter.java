/*
 * Adapts a VK banner view to the mediation layer. load checks its inputs, creates a BannerAdView
 * for the numeric slot id from the ad entry, attaches a listener that forwards load, no-fill,
 * click and show events to the BillingListener, and then starts loading. Bad input, a thrown
 * exception and a no-fill callback all reach the caller as onLoadFailed with an a_2 error; the one
 * exception is a null callback, which throws. destroy detaches the listener and releases the view,
 * and getTag labels the adapter by slot id.
 */
package app.ads.order;

import ad.parser.AdErrorInfo;

import app.core.callbacks.BannerAdView;

import app.image.AdError;

import adsmodel.AdEvent;
import adsmodel.AdItem;

import entries.LanguageEntry;

import mediation.BannerMediator.BillingListener;

import adapters.BannerAdapterBase;
import adapters.MediationAdapter.MediationCallback;

import config.AdConfig;

import textutil.TextJoiner;

import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;

import android.app.Activity;
import android.content.Context;

import androidx.core.view.d_2;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.a_2;

public final class VkBannerAdapter extends BannerAdapterBase {
    public LanguageEntry adData;
    public String slotId;

    @Override
    public final void load(final Activity ctx, AdItem adItem, MediationCallback mediationListener) {
        d_2.u("VKBanner:load");
        // mediationListener is checked separately because without it there is nowhere to report
        // the problem, so that case throws. Any other missing argument is reported through
        // onLoadFailed, and load returns before a view is created.
        if (ctx == null || adItem == null || adItem.entry == null || mediationListener == null) {
            if (mediationListener == null) {
                throw new IllegalArgumentException("VKBanner:Please check MediationListener is right.");
            } else {
                a_2 error = new a_2(
                    "VKBanner:Please check params is right.", 1);
                ((BillingListener) mediationListener).onLoadFailed(ctx, error);
            }
            return;
        }

        if (!VkAdapterClasses.initialized) {
            VkAdapterClasses.initialized = true;
        }

        this.adData = adItem.entry;
        final Context context = ctx.getApplicationContext();
        try {
            // The entry id must be a String of decimal digits, so "123456" becomes slot 123456 at
            // setSlotId. A non-String id throws ClassCastException and a non-numeric one throws
            // NumberFormatException; the catch turns both into onLoadFailed.
            this.slotId = (String) adData.id;

            bannerAd = new BannerAdView(ctx.getApplicationContext());
            boolean isRefreshAd = AdConfig.getBoolean(context, "vk_b_refresh", true);
            bannerAd.setRefreshAd(isRefreshAd);
            bannerAd.setSlotId(Integer.parseInt(slotId));

            // These casts require a BillingListener and a FragmentActivity. A mismatch throws
            // inside the try and ends as a load failure, not a crash.
            final BillingListener listener = (BillingListener) mediationListener;
            final FragmentActivity activity = (FragmentActivity) ctx;
            bannerAd.setListener(new BannerAdView.BannerAdListener() {
                @Override
                public void onLoad(BannerAdView bannerAdView) {
                    if (listener != null) {
                        listener.onLoad(activity, bannerAdView, new AdEvent("VK", "B", slotId));
                    }

                    d_2.u("VKBanner:onLoad");
                }

                @Override
                public void onNoAd(AdErrorInfo error, BannerAdView bannerAdView) {
                    if (listener != null) {
                        listener.onLoadFailed(context, new a_2(
                            "VKBanner:onNoAd errorCode:" + ((AdError) error).code + " " + ((AdError) error).message, 1));
                    }

                    ViewFinder.getInstance().getClass();
                    ViewFinder.logToCrashlytics(
                        "VKBanner:onNoAd errorCode:" + ((AdError) error).code + " " + ((AdError) error).message);
                }

                @Override
                public void onClick(BannerAdView bannerAdView) {
                    if (listener != null) {
                        listener.onClick(context, new AdEvent("VK", "B", slotId));
                    }

                    d_2.u("VKBanner:onClick");
                }

                @Override
                public void onShow(BannerAdView bannerAdView) {
                    if (listener != null) {
                        listener.onShow(context);
                    }

                    d_2.u("VKBanner:onShow");
                }
            });


            // Loading starts only after setListener, so even a result delivered at once finds the
            // listener in place.
            bannerAd.load();
        } catch (Throwable e) {
            // Catching Throwable turns any setup error into onLoadFailed with a generic message,
            // while the real cause goes to recordCrash.
            a_2 error = new a_2(
                "VKBanner:load exception, please check log", 1);
            ((BillingListener) mediationListener).onLoadFailed(context, error);
            ViewFinder.getInstance().getClass();
            ViewFinder.recordException(e);
        }

    }

    @Override
    public final void destroy(Activity ctx) {
        try {
            // Detaches the listener first, then destroys the view and nulls the field, so a second
            // destroy skips this block.
            if (bannerAd != null) {
                bannerAd.setListener(null);
                bannerAd.destroy();
                bannerAd = null;
            }
            final Context context = ctx.getApplicationContext();
            ViewFinder.getInstance().getClass();
            ViewFinder.logToCrashlytics("VKBanner:destroy");
        } catch (Throwable e) {
            final Context context = ctx.getApplicationContext();
            ViewFinder.getInstance().getClass();
            ViewFinder.recordException(e);
        }
    }

    public BannerAdView bannerAd;

    @Override
    public final String getTag() {
        // The tag is the "VKBanner@" prefix joined with slotId through TextJoiner.appendAndBuild,
        // so it reflects whatever id the last load set.
        StringBuilder builder = new StringBuilder("VKBanner@");
        return TextJoiner.appendAndBuild(this.slotId, builder);
    }
}
