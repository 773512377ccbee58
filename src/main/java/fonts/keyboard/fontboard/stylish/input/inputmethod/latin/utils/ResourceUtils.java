package fonts.keyboard.fontboard.stylish.input.inputmethod.latin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Keyboard size from the screen: full screen width, and a height picked by the height level (0 medium, 1 small, 2 large). */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The keyboard spans the screen width (callers halve it in landscape where they need). */
    public static int getDefaultKeyboardWidth(Context context, boolean fullWidth) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getKeyboardWidth(Context context, boolean fullWidth) {
        return getDefaultKeyboardWidth(context, fullWidth);
    }

    public static int getKeyboardHeight(Resources resources, int level) {
        float dp = level == 1 ? 190f : (level == 2 ? 244f : 216f);
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
