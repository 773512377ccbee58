package fonts.keyboard.fontboard.stylish.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

/**
 * The screens' activity and keyboard helpers under the name they call. The IME checks and the
 * keyboard hiding are KeyboardStatusChecker's; the version and liveness checks CollectionUtils'.
 */
public final class ActivityUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static boolean isImeEnabled(Context context, InputMethodManager imm) {
        return KeyboardStatusChecker.isImeEnabled(context, imm);
    }

    public static boolean isDefaultIme(Context context, InputMethodManager imm) {
        return KeyboardStatusChecker.isDefaultIme(context, imm);
    }

    public static boolean isImeEnabledAndDefault(Context context) {
        return KeyboardStatusChecker.isImeEnabledAndDefault(context);
    }

    /** True when this app's keyboard is among the enabled input methods. */
    public static boolean isKeyboardEnabled(Context context, InputMethodManager imm) {
        return context != null && imm != null && KeyboardStatusChecker.isImeEnabled(context, imm);
    }

    public static boolean isKeyboardEnabled(Context context) {
        return context != null && isKeyboardEnabled(context, imm(context));
    }

    /** True when this app's keyboard is the selected (default) input method. */
    public static boolean isKeyboardSelected(Context context, InputMethodManager imm) {
        return context != null && imm != null && KeyboardStatusChecker.isDefaultIme(context, imm);
    }

    public static void hideSoftInput(FragmentActivity activity) {
        KeyboardStatusChecker.hideKeyboard(activity);
    }

    public static void hideKeyboard(FragmentActivity activity, View view) {
        KeyboardStatusChecker.hideKeyboard(activity);
    }

    public static void hideKeyboardDelayed(FragmentActivity activity, View view) {
        if (view == null) {
            KeyboardStatusChecker.hideKeyboard(activity);
        } else {
            KeyboardStatusChecker.hideKeyboardDelayed(activity, view);
        }
    }

    /** Hides the soft keyboard before the screen is left for another one. */
    public static void beforeLeave(FragmentActivity activity, View view) {
        KeyboardStatusChecker.hideKeyboard(activity);
    }

    public static void logUnlockSuccess(Activity activity, String product, String name, String publisher) {
        KeyboardStatusChecker.logUnlockSuccess(activity, product, name, publisher);
    }

    public static long getAppVersionCode(Context context) {
        return CollectionUtils.getAppVersionCode(context);
    }

    public static boolean isActivityAlive(Context context) {
        return context instanceof Activity && CollectionUtils.isActivityAlive((Activity) context);
    }

    /** True when the context is an activity that is finishing or destroyed. */
    public static boolean isFinishing(Context context) {
        return context instanceof Activity && !CollectionUtils.isActivityAlive((Activity) context);
    }

    /** Starts the activity; a missing target or a context that cannot start it is ignored. */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null) return;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startActivity(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }
}
