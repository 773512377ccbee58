package fonts.keyboard.fontboard.stylish.common.utils;

import android.app.Activity;

/** CollectionUtils.isActivityAlive under the name the lazy initializers call. */
public final class ActivityHelper {

    public static boolean isActivityAlive(Activity activity) {
        return CollectionUtils.isActivityAlive(activity);
    }
}
