package fonts.keyboard.fontboard.stylish.input.inputmethod.latin;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.List;

/**
 * What the keyboard needs from the system's input-method manager: whether more than one input
 * method (or subtype) is enabled, so that a language switch key is worth showing, and this app's
 * own input-method entry. The service sets instance when it starts.
 */
public final class LatinKeyboardHolder {
    public static LatinKeyboardHolder instance;
    /** Layout defaults that replace the holder's own, when set. */
    public static KeyboardDefaults overrideDefaults;

    public final Context context;
    public final KeyboardDefaults defaults = KeyboardDefaults.DEFAULT;
    public final ImeManager imeManager = new ImeManager();

    /** Holds the system service, fetched by init(). */
    public static final class ImeManager {
        public Object service;
    }

    public LatinKeyboardHolder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        init();
    }

    public void init() {
        if (imeManager.service == null) {
            imeManager.service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /** True when the given input methods offer more than one choice (counting their enabled subtypes). */
    public boolean hasMultipleEnabled(List<InputMethodInfo> imis, boolean includeAuxiliary) {
        if (imis == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) imeManager.service;
        int count = 0;
        for (InputMethodInfo imi : imis) {
            if (imi == null) {
                continue;
            }
            List<InputMethodSubtype> subtypes = imm.getEnabledInputMethodSubtypeList(imi, true);
            int usable = 0;
            for (InputMethodSubtype subtype : subtypes) {
                if (includeAuxiliary || !subtype.isAuxiliary()) {
                    usable++;
                }
            }
            count += Math.max(usable, 1);
        }
        return count > 1;
    }

    /** This app's entry among the enabled input methods, or null. */
    public InputMethodInfo getCurrentInputMethodInfo() {
        InputMethodManager imm = (InputMethodManager) imeManager.service;
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            if (context.getPackageName().equals(imi.getPackageName())) {
                return imi;
            }
        }
        return null;
    }
}
