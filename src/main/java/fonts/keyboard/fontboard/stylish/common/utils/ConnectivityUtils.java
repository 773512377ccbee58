package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;

/** CollectionUtils.isOfflineMode under the name the translation view calls. */
public final class ConnectivityUtils {

    public static boolean isOfflineMode(Context context) {
        return CollectionUtils.isOfflineMode(context);
    }
}
