/*
 * Handles the rating dialog's main button, dismissing the dialog first. For a rating above 4 it
 * opens the market URL from RatingConfig, preferring the Play Store app. It then resets the prompt
 * time in the static field and under show_rate_time, opens the Play listing and dismisses again
 * only if still showing. Lower ratings pass the held activity to two helper calls.
 */
package rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.U_2;

import fonts.keyboard.fontboard.stylish.common.utils.GooglePlayUtils;
import fonts.keyboard.fontboard.stylish.common.utils.RateDialogHelper;

import prefs.Analytics;
import rateconfig.RatingConfig;

public final class RateClickListener implements View.OnClickListener {
    public final RateDialog rateDialog;
    public final android.app.Activity activity;
    public final RatingConfig config;
    public final RateDialogHelper.ActivityRef callbacks;

    public RateClickListener(RateDialog rateDialog, Activity activity, RatingConfig config,
                             RateDialogHelper.ActivityRef callbacks) {
        this.rateDialog = rateDialog;
        this.activity = activity;
        this.config = config;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View view) {
        RateDialog rateDialog = this.rateDialog;
        rateDialog.dialog.dismiss();
        // When rating comes from StarClickListener, which keeps it between 0 and 5, only 5 takes
        // this branch.
        if (rateDialog.rating > 4) {
            RatingConfig config = this.config;
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(config.marketUrl));
                if (!TextUtils.isEmpty("com.android.vending")) {
                    intent.setPackage("com.android.vending");
                }
                this.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Retry without restricting the intent to the Play Store app.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(config.marketUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Skipped entirely when the held activity is null; the market URL above was opened
            // through this listener's own activity instead.
            Activity activity = callbacks.activity;
            if (activity != null) {
                // The static field and the stored show_rate_time value are both set to -1
                // together, so they stay in step.
                RateDialogHelper.lastPromptTime = -1L;
                Analytics.putLong(activity, "show_rate_time", -1L);
                GooglePlayUtils.getInstance();
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=fonts.keyboard.fontboard.stylish"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Restricts the intent to the Play Store only when it is installed, so another
                    // app can open the https link otherwise.
                    if (GooglePlayUtils.hasGooglePlayServices(activity)) {
                        intent.setPackage("com.android.vending");
                    }
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can open the store page.
                }
            }
            Dialog rateDialog2 = rateDialog.dialog;
            if (rateDialog2 != null && rateDialog2.isShowing()) {
                rateDialog.dialog.dismiss();
            }

            return;
        }
        // Ratings 0 to 4 reach here; with no held activity the click only dismisses.
        Activity activity = this.callbacks.activity;
        if (activity != null) {
            com.google.android.lib.core.EventLogger.b(activity, "setting", "click_反馈");
            U_2.c0(activity);
        }
    }
}
