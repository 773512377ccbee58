/*
 * Runs splash startup work. It decides whether ads may be shown, starts a splash ad request
 * through SplashAdManager when none is loaded, schedules the delayed app start on the activity's
 * handler, and starts cloud theme loading. Ads may be shown when MyIabHelper reports them not
 * removed and AdConfig2.showAd is not 1; the config is loaded first while showAd is -1. Request
 * state lives in SplashAdManager through pendingRequest and lastLoadTime, so a later run resets,
 * skips or repeats the previous request.
 */
package fonts.keyboard.fontboard.stylish.home;

import android.text.TextUtils;

import com.google.ads.ADRequestList;

import app.admob.AdmobAdUnit;
import app.adloader.SplashAdLoader;
import app.ads.AdConfig2;
import app.ads.AdPlatformConfig;
import app.ads2.AdConfig;
import app.adunit.AdUnitId;
import app.billing.BillingCallbacks;
import app.function.ValueProvider;
import app.splash.SplashAdListener;
import app.splash.SplashAdManager;
import fonts.keyboard.fontboard.stylish.common.utils.UserStatusHelper;
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;
import fonts.keyboard.fontboard.stylish.home.fragment.CloudThemeRepo;
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper;
import util.typetoken.TypeNameToken;

import java.util.ArrayList;

public final class SplashStartupTask implements ValueProvider {
    public final SplashActivity splashActivity;

    public SplashStartupTask(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public final Object invoke() {
        int n = SplashActivity.DEFAULT_STATE;
        SplashActivity activity = this.splashActivity;
        activity.getClass();

        // True means a new request will be built. It turns false only when a recent request is
        // still pending.
        boolean noAdsNeeded = true;
        boolean needLoadAd = !MyIabHelper.isAdsRemoved();
        boolean trackLoading = needLoadAd;
        if (needLoadAd) {
            AdConfig2 adConfig = AdConfig2.getInstance();
            if (adConfig.showAd == -1) adConfig.loadSplashConfig(activity);
            // A showAd value of 1 turns ads off here.
            trackLoading = adConfig.showAd != 1;
        }
        if (trackLoading) {
            // startTime is set only on the path where ads may be shown.
            activity.startTime = System.currentTimeMillis();
            SplashAdManager adManager = SplashAdManager.instance;
            if (!adManager.isAdLoaded(activity)) {
                // The callback is attached even when no new request is started below.
                adManager.callback = new BillingCallbacks(activity, 9);
                if (!MyIabHelper.isAdsRemoved() && !adManager.isAdLoaded(activity)) {
                    // A stale request is reset and reloaded; a request still in flight is left alone.
                    if (adManager.lastLoadTime != 0L && System.currentTimeMillis() - adManager.lastLoadTime > AdConfig.Holder.INSTANCE.getAdRequestInterval()) {
                        adManager.reset(activity);
                    } else if (adManager.pendingRequest != null) {
                        noAdsNeeded = false;
                    }
                    // A lastLoadTime of 0 or a stale load leads to a new request. A recent load
                    // with pendingRequest set is skipped, and a recent load with pendingRequest
                    // null loads again.
                    if (noAdsNeeded) {
                        ADRequestList requestList = new ADRequestList(new SplashAdListener(adManager, activity));
                        SplashAdLoader loader = new SplashAdLoader();
                        // pendingRequest is set before load so later runs see the request in
                        // flight.
                        adManager.pendingRequest = loader;
                        boolean withinStartLimit = UserStatusHelper.isWithinStartLimit(activity);
                        // An empty JSON array is passed on as an empty string.
                        String adJson = TextUtils.equals(AdPlatformConfig.splashJson, "[]") ? "" : AdPlatformConfig.splashJson;
                        ArrayList adItems;
                        String countryCode;
                        // Four ad lists are possible. Users within the start limit get one
                        // AdmobAdUnit, with separate h_2 tags for country code "IN" and for other
                        // codes. Past the limit, codes other than "IN" get three AdmobAdUnits plus
                        // a TypeNameToken and an AdUnitId, while "IN" gets one AdmobAdUnit plus
                        // both.
                        if (withinStartLimit) {
                            countryCode = kotlin.collections.builders.b_2.p(activity);
                            // getClass throws if the country code is null.
                            countryCode.getClass();
                            if (!countryCode.equals("IN")) {
                                adItems = ViewFinder.buildInterstitialAdListResolver(activity, adJson,
                                        new com.google.common.base.h_2("oXpS_B", 2),
                                        null, null,
                                        new AdmobAdUnit("<ADMOB_AD_UNIT_ID_1>"),
                                        null, null);
                            } else {
                                adItems = ViewFinder.buildInterstitialAdListResolver(activity, adJson,
                                        new com.google.common.base.h_2("oXpS_B_Yd", 2),
                                        null, null,
                                        new AdmobAdUnit("<ADMOB_AD_UNIT_ID_2>"),
                                        null, null);
                            }
                        } else {
                            countryCode = kotlin.collections.builders.b_2.p(activity);
                            countryCode.getClass();
                            if (!countryCode.equals("IN")) {
                                adItems = ViewFinder.buildInterstitialAdListResolver(activity, adJson,
                                        new com.google.common.base.h_2("AD_OPEN", 2),
                                        new AdmobAdUnit("<ADMOB_AD_UNIT_ID_3>"),
                                        new AdmobAdUnit("<ADMOB_AD_UNIT_ID_4>"),
                                        new AdmobAdUnit("<ADMOB_AD_UNIT_ID_5>"),
                                        new TypeNameToken("<AD_MANAGER_UNIT_PATH_1>"),
                                        new AdUnitId("<AD_PLACEMENT_ID_1>"));
                            } else {
                                adItems = ViewFinder.buildInterstitialAdListResolver(activity, adJson,
                                        new com.google.common.base.h_2("O_Splash_Yd", 2),
                                        null, null,
                                        new AdmobAdUnit("<ADMOB_AD_UNIT_ID_6>"),
                                        new TypeNameToken("<AD_MANAGER_UNIT_PATH_2>"),
                                        new AdUnitId("<AD_PLACEMENT_ID_2>"));
                            }
                        }
                        requestList.addAll(adItems);
                        loader.load(activity, requestList, false);
                        // lastLoadTime is taken after load returns, and the staleness check
                        // compares against it on the next run.
                        adManager.lastLoadTime = System.currentTimeMillis();
                    }
                }
            }
        }
        // The show-ads decision is recomputed the same way for the delayed start.
        boolean noAds = !MyIabHelper.isAdsRemoved();
        if (noAds) {
            AdConfig2 adConfig = AdConfig2.getInstance();
            if (adConfig.showAd == -1) adConfig.loadSplashConfig(activity);
            noAds = adConfig.showAd != 1;
        }
        boolean isRecentUser = UserStatusHelper.isWithinStartLimit(activity);
        // No delayed start is queued here only when ads may be shown and the user is within the
        // start limit. With ads shown, a user past the limit, and delayLoadTime still -1 after
        // loading, the delay is 10000 ms; with ads off, the delay is minSplashDuration.
        if (!noAds || !isRecentUser) {
            long delay;
            if (noAds) {
                AdConfig2 adConfig = AdConfig2.getInstance();
                if (adConfig.delayLoadTime == -1L) adConfig.loadSplashConfig(activity);
                delay = adConfig.delayLoadTime == -1L ? 10000L : adConfig.delayLoadTime;
            } else {
                delay = activity.minSplashDuration;
            }
            activity.handler.sendEmptyMessageDelayed(activity.MSG_START_APP_DELAYED, delay);
        }

        // Cloud theme loading and the update check run on every path, whatever the ad decision.
        CloudThemeRepo.INSTANCE.getClass();
        CloudThemeRepo.INSTANCE.loadCloudThemes(null);
        CloudThemeRepo.INSTANCE.checkThemesUpdate(null);
        return kotlin.Unit.INSTANCE;
    }
}
