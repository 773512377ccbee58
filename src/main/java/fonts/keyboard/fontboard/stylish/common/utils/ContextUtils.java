/*
 * Forwards liveness checks, guarded activity starts and foreground-service starts to
 * CollectionUtils, ActivityUtils and ContextCompat, adding no logic of its own.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/** Context helpers under the name the tab click handlers call. */
public final class ContextUtils {

    public static boolean isActivityAlive(Activity activity) {
        return CollectionUtils.isActivityAlive(activity);
    }

    public static void safeStartActivity(Context context, Intent intent) {
        ActivityUtils.startActivitySafely(context, intent);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // ContextCompat uses startForegroundService on API 26 and later and plain startService
        // before that.
        ContextCompat.startForegroundService(context, intent);
    }
}
