/*
 * Shows the app-rating dialog unless the locale is Indonesian or the remote config sets show_rate
 * to something other than 1. The dialog is cancelable, also by touching outside it, and receives a
 * RateCallback holding the activity.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.app.Activity;

import org.json.JSONObject;

import app.config.AdConfig;
import app.rate.RateDialogBuilder;
import app.rate.RateDialogConfig;

public final class RateDialogHelper {

    public static long lastPromptTime = -2;

    public static void showRateDialogIfNeeded(Activity activity) {
        try {
            if (LocaleUtils.isIndonesian(activity)) {
                return;
            }
            //配置文件是否要展示评分框
            String config = AdConfig.getConfig(activity);
            // An empty config, unparsable JSON, a missing show_rate or a non-integer show_rate all
            // let the dialog show; only an explicit integer other than 1 blocks it.
            if (!config.equals("")) {
                try {
                    JSONObject json = new JSONObject(config);
                    if (json.has("show_rate") && json.getInt("show_rate") != 1) {
                        //配置文件干掉评分框
                        return;
                    }

                } catch (Exception e) {
                }
            }

            RateDialogBuilder builder = new RateDialogBuilder(activity);
            RateDialogConfig dialogConfig = builder.config;
            dialogConfig.cancelable = true;
            dialogConfig.canceledOnTouchOutside = true;
            ActivityRef callback = new ActivityRef();
            callback.activity = activity;
            builder.show(activity, callback);

        } catch (Exception e) {
        }
    }

    public static final class ActivityRef {
        public Activity activity;
    }

}
