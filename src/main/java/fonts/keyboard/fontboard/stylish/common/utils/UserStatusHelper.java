/*
 * Reads a launch counter stored as JSON under the key app_user_status and answers whether the app
 * has started at most once. The first answer is cached in the static status field.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户的一些标志
 */
public final class UserStatusHelper {

    public static UserStatus status;

    public static UserStatus loadStatus(Context context) {

        UserStatus status = new UserStatus();
        status.startIndex = 0;
        if (context == null) {
            return status;
        }

        String statusString = Analytics.getString(context, "app_user_status", "");
        // A null context, an empty stored value or malformed JSON all leave startIndex at 0, which
        // counts as within the limit.
        if (!TextUtils.isEmpty(statusString)) {
            try {
                JSONObject json = new JSONObject(statusString);
                status.startIndex = json.optInt("startIndex");
            } catch (JSONException e) { }

        }

        return status;
    }

    //启动次数小于等于1次的
    public static boolean isWithinStartLimit(Context context) {
        // Loaded once, so later writes to the stored value and the contexts of later calls are
        // ignored.
        if (status == null) {
            status = loadStatus(context);
        }
        return status.startIndex <= 1;
    }

    public static final class UserStatus {
        public int startIndex;
    }
}
