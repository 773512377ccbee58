/*
 * Loads one native ad from the VK SDK for a configured slot and turns it into a banner view.
 * loadAd reads layout ids and the AdChoices position from the slot's extras, creates a NativeAd
 * for the numeric slot id, attaches a listener and starts the load. When the SDK calls onLoad, the
 * listener fills the inflated layout from the ad handle's data and wraps it in a root layout. It
 * then reports the result through the mediation callback. destroy and the view-building block lock
 * the same monitor, so the ad cannot be cleared while a view is being built from it.
 */
package app.ads.order;

import A2.LanguageEntry;
import L3.AdErrorInfo;
import L3.AdViewHelper;
import L3.NativeAdHandle;
import P3.AdError;
import S3.NativeAd;
import T3.NativeAdData;
import T3.NativeCardData;
import U3.AdIconView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.d_2;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.a_2;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;

import i5.AdEvent;
import i5.AdItem;

import j5.BannerListener.BillingListener;

import l5.BannerAdapterBase;
import l5.MediationListener.MediationCallback;

import n5.AdConfig;

import java.util.ArrayList;

/**
 * Each loadAd call overwrites these fields, so one instance serves one ad at a time.
 */
public final class VkNativeBanner extends BannerAdapterBase {

    /**
     * Set by loadAd and cleared by destroy; onLoad checks it for null while holding the instance
     * lock before reading its handle.
     */
    public NativeAd bannerAd;
    public LanguageEntry serverParams;

    /**
     * These three defaults stay in force when the slot's extras leave out the matching keys or
     * carry no extras at all.
     */
    public int adChoicesPosition = 0;
    public int layoutId = R.layout.ad_native_banner;
    public int rootLayoutId = R.layout.ad_native_banner_root;
    /**
     * Kept as the string from the slot entry; loadAd parses it to an int for the SDK, and every
     * AdEvent reports it back.
     */
    public String slotId;

    /**
     * Detaches the listener before dropping the reference, so later SDK callbacks no longer reach
     * this adapter. The lock makes a concurrent onLoad either finish its view first or find
     * bannerAd null and report failure.
     */
    @Override
    public synchronized void destroy(Activity ctx) {
        try {
            if (bannerAd != null) {
                bannerAd.listener = null;
                bannerAd = null;
            }
        } catch (Throwable e) {
            ViewFinder.recordException(e);
        }
    }

    @Override
    public String getAdName() {
        return "VKNativeBanner@" + slotId;
    }

    @Override
    public void loadAd(final Activity activity, AdItem ad, final MediationCallback callback) {
        d_2.u("VKNativeBanner:load");
        // Any missing argument stops the load here. The failure goes to the callback when there is
        // one, and no NativeAd is created.
        if (activity == null || ad == null || ad.entry == null || callback == null) {
            if (callback == null) {
                // With no callback there is nowhere to report the failure, so the caller gets an
                // exception instead.
                throw new IllegalArgumentException("VKNativeBanner:Please check MediationListener is right.");
            } else {
                ((BillingListener) callback).onAdFailed(activity, new a_2("VKNativeBanner:Please check params is right.", 1));
            }
            return;
        }
        // Mark the VK adapter as initialised on first load
        if (!VKAdapterReady.initialized) {
            VKAdapterReady.initialized = true;
        }

        try {
            final Context context = activity.getApplicationContext();
            serverParams = ad.entry;
            // A non-Bundle extras value throws ClassCastException, which the catch below reports
            // as a load failure.
            Bundle extras = (Bundle) serverParams.extras;
            if (extras != null) {
                layoutId = extras.getInt("layout_id", R.layout.ad_native_banner);
                adChoicesPosition = extras.getInt("ad_choices_position", 0);
                rootLayoutId = extras.getInt("root_layout_id", R.layout.ad_native_banner_root);
            }
            slotId = (String) serverParams.slotId;
            // A slot id of "123" becomes 123. A non-numeric id throws NumberFormatException, which
            // the catch turns into onAdFailed.
            bannerAd = new NativeAd(Integer.parseInt(slotId), context);
            bannerAd.adConfig.mediaType = 0;
            bannerAd.choicesPosition = adChoicesPosition;
            // Both casts assume concrete types; a plain Activity or a different callback type
            // fails here and is reported by the catch.
            final FragmentActivity hostActivity = (FragmentActivity) activity;
            final BillingListener adListener = (BillingListener) callback;
            // The listener is attached before load() is called, so any callback produced by the
            // load finds it in place.
            bannerAd.listener = new NativeAd.Listener() {

                @Override
                public void onLoad(NativeCardData data, NativeAd ad) {
                    View adView = null;
                    // Holds the same monitor as destroy, so bannerAd cannot become null between
                    // the check and the view binding.
                    synchronized (VkNativeBanner.this) {
                        if (bannerAd != null) {
                            try {
                                NativeAdHandle handle = bannerAd.handle;
                                // A missing handle or missing data leaves adView null, which later
                                // produces the getAdView failure report.
                                NativeAdData d = handle == null ? null : handle.getData();
                                if (d != null) {
                                    // Title and description are checked together, so an ad with
                                    // only a title still gets a view.
                                    if (!AdConfig.isBlank((d.title == null ? "" : d.title) + (d.description == null ? "" : d.description))) {
                                        View adxView = LayoutInflater.from(hostActivity).inflate(layoutId, null);

                                        TextView titleTextView = adxView.findViewById(R.id.ad_title_textview);
                                        TextView descriptionTextView = adxView.findViewById(R.id.ad_describe_textview);
                                        Button ctaButton = adxView.findViewById(R.id.ad_action_button);
                                        ImageView iconImageView = adxView.findViewById(R.id.ad_icon_imageview);
                                        // The static icon ImageView is hidden and an AdIconView is
                                        // added to the container in its place, sized by the banner
                                        // icon dimension.
                                        iconImageView.setVisibility(View.GONE);

                                        LinearLayout iconLayout = adxView.findViewById(R.id.ad_icon_container);
                                        iconLayout.setVisibility(View.VISIBLE);
                                        titleTextView.setText(d.title);
                                        descriptionTextView.setText(d.description);
                                        ctaButton.setText(d.callToAction);

                                        AdIconView adIconView = new AdIconView(hostActivity);
                                        int size = hostActivity.getResources().getDimensionPixelSize(R.dimen.ad_native_banner_icon_size);
                                        iconLayout.addView(adIconView, new LinearLayout.LayoutParams(size, size));

                                        // Only these four views are registered as click targets;
                                        // taps elsewhere on the layout are not passed to the
                                        // handle.
                                        ArrayList<View> clickableViews = new ArrayList<>();
                                        clickableViews.add(titleTextView);
                                        clickableViews.add(descriptionTextView);
                                        clickableViews.add(ctaButton);
                                        clickableViews.add(adIconView);
                                        // Bind the ad to the view and register the clickable views with its handle
                                        AdViewHelper.bindView(adxView, bannerAd);
                                        NativeAdHandle viewHandle = bannerAd.handle;
                                        if (viewHandle != null) {
                                            viewHandle.registerView(adxView, clickableViews, bannerAd.choicesPosition, null);
                                        }

                                        // The filled ad layout is placed inside the root layout,
                                        // and the root is what onAdLoaded receives.
                                        adView = LayoutInflater.from(hostActivity).inflate(rootLayoutId, null);
                                        LinearLayout rootView = adView.findViewById(R.id.ad_native_banner_root_linearLayout);
                                        rootView.addView(adxView);
                                    }
                                }
                            } catch (Throwable e) {
                                ViewFinder.recordException(e);
                            }
                        }
                    }
                    // Reporting happens outside the lock, so callback code never runs while
                    // destroy is blocked.
                    if (adListener != null) {
                        if (adView != null) {
                            adListener.onAdLoaded(hostActivity, adView, new AdEvent("VK", "NB", slotId));
                            ViewFinder.logToCrashlytics("VKNativeBanner:onLoad");
                        } else {
                            adListener.onAdFailed(hostActivity, new a_2("VKNativeBanner:getAdView failed", 1));
                        }
                    }
                }

                @Override
                public void onClick(NativeAd ad) {
                    ViewFinder.logToCrashlytics("VKNativeBanner:onClick");
                    if (adListener != null) {
                        AdEvent adValue = new AdEvent("VK", "NB", slotId);
                        adListener.onAdClicked(hostActivity, adValue);
                    }
                }

                @Override
                public void onShow(NativeAd ad) {
                    ViewFinder.logToCrashlytics("VKNativeBanner:onShow");
                    if (adListener != null) {
                        adListener.onAdShown(hostActivity);
                    }
                }

                @Override
                public void onVideoComplete(NativeAd ad) {
                    d_2.u("VKNativeBanner:onVideoComplete");
                }

                @Override
                public void onNoAd(AdError ok, NativeAd ad) {
                    if (adListener != null) {
                        // The SDK error is cast to AdErrorInfo to read its code and message. The
                        // same text goes to the callback and to the crash log.
                        adListener.onAdFailed(hostActivity, new a_2("VKNativeBanner:onNoAd errorCode:" + ((AdErrorInfo) ok).code
                                + " " + ((AdErrorInfo) ok).message, 1));
                    }
                    ViewFinder.logToCrashlytics("VKNativeBanner:onNoAd errorCode:" + ((AdErrorInfo) ok).code
                            + " " + ((AdErrorInfo) ok).message);
                }

                @Override
                public void onVideoPause(NativeAd ad) {
                    d_2.u("VKNativeBanner:onVideoPause");
                }

                @Override
                public void onVideoPlay(NativeAd ad) {
                    d_2.u("VKNativeBanner:onVideoPlay");
                }

            };
            bannerAd.load();
        } catch (Throwable e) {
            ((BillingListener) callback).onAdFailed(activity, new a_2("VKNativeBanner:load exception, please check log", 1));
            ViewFinder.recordException(e);
        }
    }
}
