/*
 * Answers whether this app's input method is both enabled and the system default, hides the soft
 * keyboard, and logs unlock events. isImeEnabledAndDefault needs both answers. isImeEnabled
 * searches the enabled input methods for this package. isDefaultIme compares this package's input
 * method id with the DEFAULT_INPUT_METHOD secure setting. Every check turns failures into false.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import app.ui.actions.DeferredScrollTask;
import android.app.Activity;

import java.util.List;

/**
 * 键盘的相关操作
 *
 * 软键盘状态的检测
 */
public final class KeyboardStatusChecker {

    /**
     * The application is currently the default input method for the device
     */
    public static boolean isDefaultIme(Context context, InputMethodManager imm) {
        try {
            String myId = context.getPackageName();

            String nowIMEId = "";
            InputMethodInfo myImi = null;
            //input method settings
            List<InputMethodInfo> inputMethodList = imm.getInputMethodList();
            // Matches on package name only and keeps the first input method of this package from
            // the installed list.
            for (InputMethodInfo imi : inputMethodList) {
                String packageName = imi.getPackageName();
                if (myId.equals(packageName)) {
                    myImi = imi;
                    break;
                }
            }
            // The setting holds the full id of the current default, such as package/.ServiceClass.
            // It is compared with the full id, so another app's keyboard never matches.
            nowIMEId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
            // If this package has no installed input method, the result is false.
            boolean flag = myImi != null && myImi.getId().equals(nowIMEId);

            return flag;

        } catch (Exception e) {
            return false;
        }
    }

    // 隐藏软键盘
    public static void hideKeyboard(FragmentActivity rootActivity) {
        if (rootActivity == null)
            return;
        try {
            InputMethodManager imm = (InputMethodManager) rootActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hides only while the manager reports active input. With no focused view, a null
                // token is passed, and any exception is swallowed.
                if (imm.isActive()) {
                    View currentFocus = rootActivity.getCurrentFocus();
                    imm.hideSoftInputFromWindow(currentFocus == null ? null : currentFocus.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void hideKeyboardDelayed(FragmentActivity rootActivity, View rootView) {

        hideKeyboard(rootActivity);
        // Hides at once, then after 300 ms runs a DeferredScrollTask of type 3 for the activity on
        // the root view's queue; rootView must not be null.
        rootView.postDelayed(new DeferredScrollTask(rootActivity,  3), 300);
    }


    //初步可判定系统键盘是否已经powered
    public static boolean isImeEnabledAndDefault(Context context) {
        boolean imeEnabledAndDefault = false;
        // A null context returns false without querying the system.
        if (context == null) {
            return imeEnabledAndDefault;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean imeEnabled = isImeEnabled(context, imm);
        boolean defaultIme = isDefaultIme(context, imm);
        imeEnabledAndDefault = imeEnabled && defaultIme;
        return imeEnabledAndDefault;
    }



    public static void logUnlockSuccess(Activity activity, String product, String name, String publisher) {
        // Logs only when product and name are both non-empty and product is one of the two unlock
        // actions; any other product logs nothing.
        if (!TextUtils.isEmpty(product) && !TextUtils.isEmpty(name)) {
            switch (product) {
                case "unlock_kaomoji_action":
                    // A publisher of watch_ad selects the ad label, and anything else, including
                    // null, selects the share label. The label is appended to the event text built
                    // with the name.
                    boolean isWatchAd= TextUtils.equals("watch_ad", publisher);
                    String adPublisher = isWatchAd ? "广告" : "分享";
                    com.google.android.lib.core.EventLogger.b(activity, "unlock",
                            androidx.core.view.d_2.r("unlock success_kaomoji ", name, "_").append(adPublisher).toString());
                    break;
                case "unlock_font_action":
                    boolean isAd = TextUtils.equals("watch_ad", publisher);
                    String pub = isAd ? "广告" : "分享";
                    com.google.android.lib.core.EventLogger.b(activity, "unlock",
                            androidx.core.view.d_2.r("unlock success_", name, "_").append(pub).toString());
                    break;
            }
        }

    }

    public static boolean isImeEnabled(Context context,InputMethodManager imm) {
        try {
            String myId = context.getPackageName();
            // Checks only the enabled list, so an installed but disabled keyboard returns false.
            // Any exception, such as a null manager, also returns false.
            List<InputMethodInfo> list = imm.getEnabledInputMethodList();
            //系统已安装的包含当前应用的键盘
            for (InputMethodInfo imi : list) {
                boolean isMyIme = myId.equals(imi.getPackageName());
                if (isMyIme) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

}
