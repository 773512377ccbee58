/*
 * Base engine that shows an ad in MyTargetActivity, with the factory i picking the subclass from
 * the banner data type. b(context) refuses a second open while e is set, notifies the listener and
 * stores this engine in the static MyTargetActivity.c. It then starts the activity, which calls
 * back f with its container and d to style the window. f keeps a weak reference to the activity
 * for k(), which clears e and finishes that activity; c() and destroy() delegate to the abstract
 * j() and to k().
 */
package com.my.target;

import ad.parser.AdConfig;
import ad.parser.BaseBannerData;
import ad.parser.FullscreenBannerData;
import ad.parser.PromoAd;
import ad.parser.SimpleBannerData;
import app.core.callbacks.AdCallbacks;
import util.SdkUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.my.target.common.MyTargetActivity;

import java.lang.ref.WeakReference;

/**
 * Base engine that shows an interstitial ad in {@link MyTargetActivity}.
 */
public abstract class InterstitialAdEngine implements o_2, MyTargetActivity.a_2 {
    public boolean b;
    public boolean c;
    /**
     * Weak reference to the hosting activity, set in f() and read by k() to finish it.
     */
    public WeakReference d;
    /**
     * True from b() until k(); while set, further b() calls only log and return.
     */
    public boolean e;
    public AdCallbacks.Callback f;
    public Context g;
    /**
     * Listener told d() before the activity is launched and c() once the activity has called f().
     */
    public final o_2.a_2 a;

    public InterstitialAdEngine(o_2.a_2 listener) {
        this.a = listener;
    }


    @Override
    public void a() {
    }

    /**
     * The instanceof checks run in order, so data matching several types gets the first match, and
     * any other type yields null. Only f_2 receives isFullscreen.
     */
    public static InterstitialAdEngine i(BaseBannerData data, AdConfig adConfig, boolean isFullscreen, o_2.a_2 listener) {
        if (data instanceof FullscreenBannerData) {
            return new f_2((FullscreenBannerData) data, adConfig, isFullscreen, listener);
        }
        if (data instanceof PromoAd) {
            return new D0_2((PromoAd) data, adConfig, listener);
        }
        if (data instanceof SimpleBannerData) {
            return new b_2((SimpleBannerData) data, listener);
        }
        return null;
    }

    @Override
    public final boolean c() {
        return this.j();
    }

    @Override
    public final void destroy() {
        this.k();
    }

    public abstract boolean j();

    @Override
    public void f(MyTargetActivity myTargetActivity, Intent intent, FrameLayout container) {
        myTargetActivity.setTheme(android.R.style.Theme_NoTitleBar);
        g = myTargetActivity.getApplicationContext();
        d = new WeakReference<>(myTargetActivity);
        a.c();
    }

    @Override
    public final void b(Context context) {
        if (e) {
            SdkUtils.logDebug(null, "InterstitialAdEngine: Unable to open Interstitial Ad twice, please dismiss currently showing ad first");
            return;
        }
        a.d();
        e = true;
        // An Intent cannot carry this object, so the activity finds its engine through this static
        // field.
        MyTargetActivity.c = this;
        final Intent intent = new Intent(context, MyTargetActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456); // Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent);
    }

    @Override
    public final void d(MyTargetActivity myTargetActivity) {
        // Paints the status bar and decor background opaque black. The window goes fullscreen
        // whenever no cutout can be obtained and stays non-fullscreen when one exists.
        Window window = myTargetActivity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(0x04000000); // WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        window.addFlags(0x80000000); // WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        window.setStatusBarColor(-16777216);
        final View decorView = window.getDecorView();
        if (decorView == null) {
            window.setFlags(0x00000400, 0x00000400); // WindowManager.LayoutParams.FLAG_FULLSCREEN
            return;
        }
        decorView.setBackgroundColor(-16777216);
        DisplayCutout cutout = null;
        // API 29 and up read the cutout from the Display, API 28 from root window insets; below 28
        // cutout stays null, so the window always goes fullscreen.
        if (Build.VERSION.SDK_INT >= 28) {
            if (Build.VERSION.SDK_INT >= 29) {
                Display display = decorView.getDisplay();
                if (display == null) {
                    window.setFlags(0x00000400, 0x00000400); // WindowManager.LayoutParams.FLAG_FULLSCREEN
                    return;
                }
                cutout = display.getCutout();
            } else {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets == null) {
                    window.setFlags(0x00000400, 0x00000400); // WindowManager.LayoutParams.FLAG_FULLSCREEN
                    return;
                }
                cutout = windowInsets.getDisplayCutout();
            }
        }
        if (cutout == null) {
            window.setFlags(0x00000400, 0x00000400); // WindowManager.LayoutParams.FLAG_FULLSCREEN
            return;
        }
    }

    public final void k() {
        // Cleared before the activity lookup, so b() can open again even when the activity is
        // already gone.
        e = false;
        final WeakReference activityRef = this.d;
        Activity activity;
        if (activityRef == null) {
            activity = null;
        } else {
            activity = (MyTargetActivity) activityRef.get();
        }
        if (activity != null) {
            activity.finish();
        }
    }
}
