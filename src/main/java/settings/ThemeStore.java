/*
 * The app's keyboard look settings in memory and in preferences: the keyboard height type
 * (0 medium, the default; 1 small, 2 large; "user_kh_type") read as keyboard height, height level or size
 * level; the letter order (1, 2 or 3; "user_kl_id") read as keyboard setting, letter order, theme
 * mode or layout mode; the auto-correction prompt flag; the themes clicked in this session. One
 * instance (getInstance / get / current); other packages import it through subclasses.
 */
package settings;

import android.content.Context;

import java.util.HashMap;

public class ThemeStore {
    private static final ThemeStore INSTANCE = new ThemeStore();

    static final String KEY_HEIGHT = "user_kh_type";
    static final String KEY_LETTER_ORDER = "user_kl_id";

    /** Height type, -1 until read from preferences. */
    public int keyboardHeightType = -1;
    /** Letter order id, -1 until read from preferences. */
    public int letterOrderId = -1;
    /** "show_auto_corr" as last read, -1 until read. */
    public int autoCorrectFlag = -1;
    /** Theme ids clicked (applied) in this session. */
    public final HashMap<Integer, Boolean> clickedThemes = new HashMap<>();

    protected ThemeStore() {
    }

    public static ThemeStore getInstance() {
        return INSTANCE;
    }

    public static ThemeStore get() {
        return INSTANCE;
    }

    public static ThemeStore current() {
        return INSTANCE;
    }

    // ---- keyboard height ----

    public int getKeyboardHeight(Context context) {
        if (keyboardHeightType < 0 && context != null) {
            keyboardHeightType = prefs.Analytics.getInt(context, 0, KEY_HEIGHT);
        }
        return keyboardHeightType < 0 ? 0 : keyboardHeightType;
    }

    public int getHeightLevel(Context context) {
        return getKeyboardHeight(context);
    }

    public int getSizeLevel(Context context) {
        return getKeyboardHeight(context);
    }

    // ---- letter order ----

    public int getLetterOrder(Context context) {
        if (letterOrderId < 0 && context != null) {
            letterOrderId = prefs.Analytics.getInt(context, 1, KEY_LETTER_ORDER);
        }
        return letterOrderId < 0 ? 1 : letterOrderId;
    }

    public int getKeyboardSetting(Context context) {
        return getLetterOrder(context);
    }

    public int getThemeMode(Context context) {
        return getLetterOrder(context);
    }

    public int getLayoutMode(Context context) {
        return getLetterOrder(context);
    }

    // ---- preferences ----

    public void putString(Context context, String key, String value) {
        prefs.Analytics.putString(context, key, value);
    }

    /** Reloads the cached values from preferences (after another screen changed them). */
    public void sync(int what, Context context) {
        if (context == null) return;
        keyboardHeightType = prefs.Analytics.getInt(context, 0, KEY_HEIGHT);
        letterOrderId = prefs.Analytics.getInt(context, 1, KEY_LETTER_ORDER);
    }
}
