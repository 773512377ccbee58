package fonts.keyboard.fontboard.stylish.common.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** CollectionUtils' liveness checks under the name the font tab and the AI pages call. */
public final class LifecycleUtils {

    public static boolean isActivityAlive(Activity activity) {
        return CollectionUtils.isActivityAlive(activity);
    }

    public static boolean isActive(Fragment fragment) {
        return CollectionUtils.isFragmentAlive(fragment);
    }
}
