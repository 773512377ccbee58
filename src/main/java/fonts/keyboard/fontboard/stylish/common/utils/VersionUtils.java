package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;

/** CollectionUtils.getAppVersionCode under the name the keyboard switcher calls. */
public final class VersionUtils {

    public static long getAppVersion(Context context) {
        return CollectionUtils.getAppVersionCode(context);
    }
}
