/*
 * Loads a VK native banner and builds a view from its data for the mediation layer. load reads
 * optional layout ids and an ad-choices position from the entry's params Bundle, configures a
 * NativeBannerAdLoader for the numeric slot id and starts it. The listener's onLoad then inflates
 * the item layout, fills in the title, description, call to action and an AdIconView, registers
 * the clickable parts, wraps the item in the root layout and hands the wrapper to the
 * BillingListener. Any case that yields no view, whether filtered or failed, is reported as a load
 * failure. destroy and the view-building block lock the same adapter instance.
 */
package app.ads.order;

import ad.parser.AdErrorInfo;

import app.image.AdError;
import app.image.NativeAdEngine;

import adsmodel.AdEvent;
import adsmodel.AdItem;

import entries.LanguageEntry;

import mediation.BannerMediator.BillingListener;

import adapters.BannerAdapterBase;
import adapters.MediationAdapter.MediationCallback;

import nativeads.NativeBannerAdLoader;

import nativedata.NativeAdData;

import nativeviews.AdIconView;

import config.AdConfig;

import textutil.TextJoiner;

import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;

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

import java.util.ArrayList;

public final class VkNativeBannerAdapter extends BannerAdapterBase {
    public LanguageEntry adData;
    public String slotId;

    @Override
    public final void load(final Activity ctx, AdItem adItem, MediationCallback mediationListener) {
        d_2.u("VKNativeBanner:load");
        // A null callback throws, since no failure could be delivered without it. Other missing
        // arguments are reported through onLoadFailed, and load returns before a loader is
        // created.
        if (ctx == null || adItem == null || adItem.entry == null || mediationListener == null) {
            if (mediationListener == null) {
                throw new IllegalArgumentException("VKNativeBanner:Please check MediationListener is right.");
            } else {
                a_2 error = new a_2(
                    "VKNativeBanner:Please check params is right.", 1);
                ((BillingListener) mediationListener).onLoadFailed(ctx, error);
            }
            return;
        }

        if (!VkAdapterClasses.initialized) {
            VkAdapterClasses.initialized = true;
        }

        try {
            adData = adItem.entry;
            // Without params, the field defaults are kept. With params, which must be a Bundle or
            // the cast throws into the catch, each missing key falls back to the same default, so
            // a Bundle holding only layout_id changes just the item layout.
            if (adData.params != null) {
                layoutId = ((Bundle) adData.params).getInt("layout_id", R.layout.ad_native_banner);
                adChoicesPosition = ((Bundle) adData.params).getInt("ad_choices_position", 0);
                rootLayoutId = ((Bundle) adData.params).getInt("root_layout_id", R.layout.ad_native_banner_root);
            }
            this.slotId = (String) adData.id;
            nativeBannerAd = new NativeBannerAdLoader(Integer.parseInt(slotId),
                ctx.getApplicationContext());
            nativeBannerAd.adConfig.cachePolicy = 1;
            // Hands the loader the position read above, which is 0 unless params supplied
            // ad_choices_position.
            nativeBannerAd.adChoicesPlacement = this.adChoicesPosition;

            final BillingListener listener = (BillingListener) mediationListener;
            final FragmentActivity activity = (FragmentActivity) ctx;
            // The activity, not the application context, is used below to inflate layouts, read
            // dimensions and create the icon view.
            final Context context = activity;
            nativeBannerAd.listener = new NativeBannerAdLoader.NativeBannerAdListener() {
                @Override
                public void onLoad(final NativeAdData nativeAdData) {
                    View adView = null;
                    try {
                        // Because destroy is synchronized on this same adapter, it either runs
                        // first, leaving nativeBannerAd null so no view is built, or waits until
                        // this view is finished.
                        synchronized (VkNativeBannerAdapter.this) {

                            if (nativeBannerAd != null) {
                                NativeAdEngine engine = nativeBannerAd.engine;
                                final NativeAdData bannerAdData;
                                if (engine == null) {
                                    bannerAdData = null;
                                } else {
                                    bannerAdData = engine.getAdData();
                                }
                                // The title and description are joined and checked by
                                // AdConfig.isFiltered. A filtered ad builds no view, leaves adView
                                // null and ends in onLoadFailed with "getAdView failed".
                                if (!AdConfig.isFiltered(bannerAdData.title
                                    + bannerAdData.description)) {
                                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                                    // Because the parent is null, the item's root layout
                                    // attributes are not applied here; linearLayout.addView later
                                    // gives it the container's default params.
                                    View bannerLayout = layoutInflater.inflate(layoutId, null);
                                    TextView titleTextView = (TextView) bannerLayout.findViewById(R.id.ad_title_textview);
                                    TextView descTextView = (TextView) bannerLayout.findViewById(R.id.ad_describe_textview);
                                    Button actionButton = (Button) bannerLayout.findViewById(R.id.ad_action_button);

                                    // The layout's own ImageView is hidden and its container
                                    // shown, so the icon shown is the AdIconView added below.
                                    ImageView ad_icon_imageview = bannerLayout.findViewById(R.id.ad_icon_imageview);
                                    ad_icon_imageview.setVisibility(View.GONE);
                                    LinearLayout ad_icon_container = bannerLayout.findViewById(R.id.ad_icon_container);
                                    ad_icon_container.setVisibility(View.VISIBLE);

                                    titleTextView.setText(bannerAdData.title);
                                    descTextView.setText(bannerAdData.description);
                                    actionButton.setText(bannerAdData.callToAction);
                                    AdIconView adIconView = new AdIconView(context);
                                    // The icon is square, with both sides set to
                                    // ad_native_banner_icon_size in pixels.
                                    int size = context.getResources().getDimensionPixelSize(R.dimen.ad_native_banner_icon_size);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                                    ad_icon_container.addView(adIconView, params);

                                    // Only these four views are listed as clickable when the item
                                    // layout is registered with the loader.
                                    ArrayList<View> clickableViews = new ArrayList<>();
                                    clickableViews.add(titleTextView);
                                    clickableViews.add(descTextView);
                                    clickableViews.add(actionButton);
                                    clickableViews.add(adIconView);
                                    nativeBannerAd.registerView(bannerLayout, clickableViews);
                                    // The item is registered before it is wrapped. The root
                                    // layout's ad_native_banner_root_linearLayout receives it, and
                                    // this outer adView is what the mediator gets.
                                    adView = layoutInflater.inflate(rootLayoutId, null);
                                    LinearLayout linearLayout = adView.findViewById(R.id.ad_native_banner_root_linearLayout);
                                    linearLayout.addView(bannerLayout);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        ViewFinder.getInstance().getClass();
                        ViewFinder.recordException(e);
                    }

                    // This runs outside the lock and after the catch, so a failure anywhere in
                    // building leaves adView null and still produces one onLoad or onLoadFailed.
                    if (listener != null) {
                        if (adView != null) {
                            listener.onLoad(activity, adView, new AdEvent("VK", "NB", slotId));

                            ViewFinder.getInstance().getClass();
                            ViewFinder.logToCrashlytics("VKNativeBanner:onLoad");
                        } else {
                            listener.onLoadFailed(activity, new a_2(
                                "VKNativeBanner:getAdView failed", 1));
                        }
                    }
                }

                @Override
                public void onClick() {
                    ViewFinder.getInstance().getClass();
                    ViewFinder.logToCrashlytics("VKNativeBanner:onClick");
                    if (listener != null) {
                        listener.onClick(activity, new AdEvent("VK", "NB", slotId));
                    }
                }

                @Override
                public void onNoAd(final AdErrorInfo error) {
                    if (listener != null) {
                        listener.onLoadFailed(activity, new a_2(
                            "VKNativeBanner:onNoAd errorCode:" + ((AdError) error).code + " " + ((AdError) error).message, 1));
                    }

                    ViewFinder.getInstance().getClass();
                    ViewFinder.logToCrashlytics(
                        "VKNativeBanner:onNoAd errorCode:" + ((AdError) error).code + " " + ((AdError) error).message);
                }

                @Override
                public void onShow() {
                    ViewFinder.getInstance().getClass();
                    ViewFinder.logToCrashlytics("VKNativeBanner:onShow");
                    if (listener != null) {
                        listener.onShow(activity);
                    }
                }

            };

            // The loader starts only after its settings and listener are in place, so no callback
            // can arrive to a half-configured adapter.
            nativeBannerAd.load();
        } catch (Throwable e) {
            // Setup errors such as a non-Bundle params value, a bad id or a failed cast are
            // reported as onLoadFailed, and their cause is recorded.
            a_2 error = new a_2(
                "VKNativeBanner:load exception, please check log", 1);
            ((BillingListener) mediationListener).onLoadFailed(ctx, error);
            ViewFinder.getInstance().getClass();
            ViewFinder.recordException(e);
        }

    }

    /**
     * Detaches the listener and drops the loader without calling anything else on it. Because the
     * method is synchronized, it waits for a view build already running in onLoad.
     */
    @Override
    public final synchronized void destroy(Activity ctx) {
        try {
            if (nativeBannerAd != null) {
                nativeBannerAd.listener = null;
                nativeBannerAd = null;
            }
        } catch (Throwable e) {
            ViewFinder.getInstance().getClass();
            ViewFinder.recordException(e);
        }
    }

    @Override
    public final String getTag() {
        // Joins the "VKNativeBanner@" prefix with the slotId from the last load.
        StringBuilder builder = new StringBuilder("VKNativeBanner@");
        return TextJoiner.appendAndBuild(this.slotId, builder);
    }

    public NativeBannerAdLoader nativeBannerAd;
    /**
     * These defaults apply until a load with params overwrites them, and they then keep the last
     * load's values for later loads without params.
     */
    public int layoutId = R.layout.ad_native_banner;
    public int adChoicesPosition = 0;
    public int rootLayoutId = R.layout.ad_native_banner_root;
}
