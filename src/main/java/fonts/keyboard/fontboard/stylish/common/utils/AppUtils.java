package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;

/** ViewFinder.getFirstOpenCode under the name the keyboard switcher calls. */
public final class AppUtils {

    public static long getOpenCode(Context context) {
        return ViewFinder.getFirstOpenCode(context);
    }
}
