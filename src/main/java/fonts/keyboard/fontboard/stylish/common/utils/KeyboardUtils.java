/*
 * Each static method passes its arguments unchanged to an ActivityUtils helper; only hideKeyboard
 * takes a new name, forwarding to hideSoftInput.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

/** ActivityUtils' keyboard helpers under the name the main and AI screens call. */
public final class KeyboardUtils {

    public static void hideKeyboard(FragmentActivity activity) {
        ActivityUtils.hideSoftInput(activity);
    }

    public static void hideKeyboardDelayed(FragmentActivity activity, View view) {
        ActivityUtils.hideKeyboardDelayed(activity, view);
    }

    /**
     * The caller supplies the InputMethodManager, so no system service is looked up here.
     */
    public static boolean isImeEnabled(Context context, InputMethodManager imm) {
        return ActivityUtils.isImeEnabled(context, imm);
    }
}
