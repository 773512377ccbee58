package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;

/** GooglePlayUtils' Play-services check under the name the subscription screen calls. */
public final class GoogleServiceUtils {
    private static final GoogleServiceUtils INSTANCE = new GoogleServiceUtils();

    public static GoogleServiceUtils getInstance() {
        return INSTANCE;
    }

    public boolean isGoogleServiceUsable(Context context) {
        return GooglePlayUtils.hasGooglePlayServices(context);
    }
}
