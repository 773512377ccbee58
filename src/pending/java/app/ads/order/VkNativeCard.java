/*
 * Loads one native ad from the VK SDK for a slot and builds a card view with an icon, a media
 * view, text and a call-to-action button. loadAd reads the layout, the AdChoices position and a
 * video ban flag from the slot's extras, creates a NativeAd for the numeric slot id and attaches a
 * listener before loading. In onLoad the listener signals onAdRequested and builds the view under
 * the instance lock, the same lock destroy uses. It then reports loaded or failed outside the
 * lock. Video ads are rejected when either the slot extras or the ban_native_video remote setting
 * bans video.
 */
package app.ads.order;

import A2.LanguageEntry;
import L3.AdErrorInfo;
import L3.AdViewHelper;
import L3.NativeAdHandle;
import P3.AdError;
import S3.NativeAd;
import T3.NativeCardData;
import U3.AdIconView;
import U3.AdMediaView;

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

import j5.NativeListener.AdCallback;

import l5.MediationListener.MediationCallback;
import l5.NativeCardAdapterBase;

import n5.AdConfig;

import java.util.ArrayList;

/**
 * Fields are rewritten on every loadAd call and read later by the listener, so one instance
 * handles one ad at a time.
 */
public final class VkNativeCard extends NativeCardAdapterBase {

    /**
     * Created by loadAd and cleared by destroy; the listener checks it for null while holding the
     * instance lock before it builds a view.
     */
    public NativeAd cardAd;
    public LanguageEntry serverParams;

    public String slotId;
    public int adChoicesPosition = 0;
    public int layoutId = R.layout.ad_native_card;
    /**
     * Defaults to false; a ban_video extra overrides it for this slot, and it is combined with the
     * remote ban_native_video setting in onLoad.
     */
    public boolean banVideo = false;

    /**
     * Clearing the listener stops further SDK callbacks from reaching the adapter. Being
     * synchronized, destroy waits for an onLoad that is already building a view.
     */
    @Override
    public synchronized void destroy(Activity ctx) {
        try {
            if (cardAd != null) {
                cardAd.listener = null;
                cardAd = null;
            }
        } catch (Throwable e) {
            ViewFinder.recordException(e);
        }
    }

    @Override
    public String getAdName() {
        return "VKNativeCard@" + slotId;
    }

    @Override
    public void loadAd(final Activity activity, AdItem ad, final MediationCallback callback) {
        d_2.u("VKNativeCard:load");
        // Missing arguments end the load before any SDK object exists; the failure goes to the
        // callback when one was given.
        if (activity == null || ad == null || ad.entry == null || callback == null) {
            if (callback == null) {
                // A null callback cannot receive a failure, so the problem is raised as an
                // exception.
                throw new IllegalArgumentException("VKNativeCard:Please check MediationListener is right.");
            } else {
                ((AdCallback) callback).onAdFailed(activity, new a_2("VKNativeCard:Please check params is right.", 1));
            }
            return;
        }
        // Mark the VK adapter as initialised on first load
        if (!VKAdapterReady.initialized) {
            VKAdapterReady.initialized = true;
        }

        // The application context is taken before the try so that the catch block can pass it to
        // onAdFailed.
        final Context appContext = activity.getApplicationContext();
        try {
            serverParams = ad.entry;
            Bundle extras = (Bundle) serverParams.extras;
            if (extras != null) {
                layoutId = extras.getInt("layout_id", R.layout.ad_native_card);
                adChoicesPosition = extras.getInt("ad_choices_position", 0);
                // A slot without the key does not ban video, whatever an earlier slot set.
                banVideo = extras.getBoolean("ban_video", false);
            }

            slotId = (String) serverParams.slotId;
            // A slot id such as "456" becomes 456. A non-numeric id throws and is reported through
            // the catch below.
            cardAd = new NativeAd(Integer.parseInt(slotId), appContext);
            cardAd.adConfig.mediaType = 0;
            cardAd.choicesPosition = adChoicesPosition;

            final AdCallback adListener = (AdCallback) callback;
            final FragmentActivity hostActivity = (FragmentActivity) activity;
            // The listener is set before load() is called, so callbacks arising from the load are
            // delivered to it.
            cardAd.listener = new NativeAd.Listener() {

                @Override
                public void onLoad(NativeCardData data, NativeAd ad) {
                    d_2.u("VKNativeCard:onLoad");
                    if (adListener != null) {
                        // onAdRequested fires on every onLoad, before any view is built and
                        // whether or not building succeeds.
                        adListener.onAdRequested();
                        // The layout id is read once here, before the lock is taken, and that
                        // value is the one inflated below.
                        int cardLayoutId = layoutId;
                        View adView = null;
                        // Shares the monitor with destroy, so cardAd stays non-null from the check
                        // through registerView.
                        synchronized (VkNativeCard.this) {
                            Context context = hostActivity.getApplicationContext();
                            ViewFinder.logToCrashlytics("VKNativeCard:getAdView");
                            if (cardAd != null) {
                                try {
                                    NativeAdHandle handle = cardAd.handle;
                                    // No handle or no data leaves adView null, and the caller then
                                    // gets the getAdView failure.
                                    NativeCardData adData = handle == null ? null : handle.getData();
                                    if (adData != null) {
                                        // Title and description are tested as one joined string,
                                        // so either field alone is enough to continue.
                                        if (!AdConfig.isBlank((adData.title == null ? "" : adData.title) + (adData.description == null ? "" : adData.description))) {
                                            // Video ads are skipped when video is banned for this slot or by remote config
                                            if (!adData.hasVideo || (!banVideo
                                                    && AdConfig.getIntConfig(context, null, "ban_native_video", 0) != 1)) {

                                                View adxView = LayoutInflater.from(hostActivity).inflate(cardLayoutId, null);

                                                TextView titleTextView = adxView.findViewById(R.id.ad_title_textview);
                                                TextView descriptionTextView = adxView.findViewById(R.id.ad_describe_textview);
                                                Button ctaButton = adxView.findViewById(R.id.ad_action_button);
                                                ImageView iconImageView = adxView.findViewById(R.id.ad_icon_imageview);
                                                // The static icon and cover images are hidden;
                                                // SDK-provided AdIconView and AdMediaView are added
                                                // into their containers instead.
                                                iconImageView.setVisibility(View.GONE);

                                                LinearLayout iconLayout = adxView.findViewById(R.id.ad_icon_container);
                                                iconLayout.setVisibility(View.VISIBLE);

                                                AdIconView adIconView = new AdIconView(context);
                                                int size = context.getResources().getDimensionPixelSize(R.dimen.ad_native_banner_icon_size);
                                                iconLayout.addView(adIconView, new LinearLayout.LayoutParams(size, size));

                                                // The icon, texts, button and, below, the media view
                                                // are the only views registered as click targets.
                                                ArrayList<View> clickableViews = new ArrayList<>();
                                                clickableViews.add(titleTextView);
                                                clickableViews.add(descriptionTextView);
                                                clickableViews.add(ctaButton);
                                                clickableViews.add(adIconView);

                                                ImageView coverImageView = adxView.findViewById(R.id.ad_cover_imageview);
                                                coverImageView.setVisibility(View.GONE);

                                                LinearLayout mediaViewLayout = adxView.findViewById(R.id.ad_cover_mediaview);
                                                mediaViewLayout.setVisibility(View.VISIBLE);
                                                AdMediaView adMediaView = new AdMediaView(context);
                                                mediaViewLayout.addView(adMediaView);
                                                clickableViews.add(adMediaView);

                                                titleTextView.setText(adData.title);
                                                descriptionTextView.setText(adData.description);
                                                ctaButton.setText(adData.callToAction);

                                                // Bind the ad to the view and register the clickable views with its handle
                                                AdViewHelper.bindView(adxView, cardAd);
                                                NativeAdHandle viewHandle = cardAd.handle;
                                                if (viewHandle != null) {
                                                    viewHandle.registerView(adxView, clickableViews, cardAd.choicesPosition, null);
                                                }
                                                // Unlike the banner adapter, the card layout itself
                                                // is returned, with no root wrapper.
                                                adView = adxView;
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    ViewFinder.recordException(e);
                                }
                            }
                        }
                        // Reporting runs after the lock is released, so listener code cannot hold
                        // up destroy.
                        if (adView != null) {
                            adListener.onAdLoaded(hostActivity, adView, new AdEvent("VK", "NC", slotId));
                        } else {
                            adListener.onAdFailed(hostActivity, new a_2("VKNativeCard:getAdView failed", 1));
                        }
                    }
                }

                @Override
                public void onClick(NativeAd ad) {
                    ViewFinder.logToCrashlytics("VKNativeCard:onClick");
                    if (adListener != null) {
                        AdEvent adValue = new AdEvent("VK", "NC", slotId);
                        // Clicks and shows are reported with the application context, while load
                        // results use the host activity.
                        adListener.onAdClicked(appContext, adValue);
                    }
                }

                @Override
                public void onShow(NativeAd ad) {
                    ViewFinder.logToCrashlytics("VKNativeCard:onShow");
                    if (adListener != null) {
                        adListener.onAdShown(appContext);
                    }
                }

                @Override
                public void onVideoComplete(NativeAd ad) {
                    d_2.u("VKNativeCard:onVideoComplete");
                }

                @Override
                public void onNoAd(AdError ok, NativeAd ad) {
                    if (adListener != null) {
                        // The error is cast to AdErrorInfo for its code and message. The same text
                        // is sent to the callback and written to the crash log.
                        adListener.onAdFailed(hostActivity, new a_2("VKNativeCard:onNoAd errorCode:" + ((AdErrorInfo) ok).code + " "
                                + ((AdErrorInfo) ok).message, 1));
                    }
                    ViewFinder.logToCrashlytics("VKNativeCard:onNoAd errorCode:" + ((AdErrorInfo) ok).code
                            + " " + ((AdErrorInfo) ok).message);
                }

                @Override
                public void onVideoPause(NativeAd ad) {
                    d_2.u("VKNativeCard:onVideoPause");
                }

                @Override
                public void onVideoPlay(NativeAd ad) {
                    d_2.u("VKNativeCard:onVideoPlay");
                }

            };
            cardAd.load();
        } catch (Throwable e) {
            ((AdCallback) callback).onAdFailed(appContext, new a_2("VKNativeCard:load exception, please check log", 1));
            ViewFinder.recordException(e);
        }
    }
}
