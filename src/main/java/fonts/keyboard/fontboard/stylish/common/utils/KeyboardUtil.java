package fonts.keyboard.fontboard.stylish.common.utils;

import androidx.fragment.app.FragmentActivity;

/** ActivityUtils' keyboard hiding under the name the theme tab calls. */
public final class KeyboardUtil {

    public static void hideKeyboard(FragmentActivity activity) {
        ActivityUtils.hideSoftInput(activity);
    }
}
