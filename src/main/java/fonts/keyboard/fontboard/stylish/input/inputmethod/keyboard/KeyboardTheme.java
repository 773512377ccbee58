package fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fonts.keyboard.fontboard.stylish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's built-in themes and the one chosen, stored as text in the default preferences under
 * pref_keyboard_theme_20140509. Ids: 3 light, 4 dark; 1000/1001 a custom (DIY) theme on a light or
 * dark base; 1100/1101 a cloud theme on a light or dark base.
 */
public final class KeyboardTheme {
    public static final String PREF_KEY = "pref_keyboard_theme_20140509";
    public static final int DEFAULT_THEME_ID = 3;

    private static final KeyboardTheme[] THEMES = {
            new KeyboardTheme(3, R.style.KeyboardTheme_LXX_Light, false, 1),
            new KeyboardTheme(4, R.style.KeyboardTheme_LXX_Dark, true, 1),
            new KeyboardTheme(1000, R.style.KeyboardTheme_LXX_Light, false, 0),
            new KeyboardTheme(1001, R.style.KeyboardTheme_LXX_Dark, true, 0),
            new KeyboardTheme(1100, R.style.KeyboardTheme_LXX_Light, false, 0),
            new KeyboardTheme(1101, R.style.KeyboardTheme_LXX_Dark, true, 0),
    };

    public final int themeId;
    public final int id;
    public final int type;
    public final int styleId;
    public final int styleRes;
    public final int style;
    /** The style the "Aa" panel is drawn in. */
    public final int classify;
    /** The base theme: 3 light, 4 dark. */
    public final int theme;
    /** Which list of the theme screen shows it (0: none). */
    public final int group;
    public final boolean isDark;

    private KeyboardTheme(int themeId, int styleId, boolean isDark, int group) {
        this.themeId = themeId;
        this.id = themeId;
        this.type = themeId;
        this.styleId = styleId;
        this.styleRes = styleId;
        this.style = styleId;
        this.classify = styleId;
        this.theme = isDark ? 4 : 3;
        this.group = group;
        this.isDark = isDark;
    }

    public static KeyboardTheme findById(int id) {
        for (KeyboardTheme t : THEMES) {
            if (t.themeId == id) {
                return t;
            }
        }
        return null;
    }

    /** The theme with this id, or the default one. */
    public static KeyboardTheme fromId(int id) {
        KeyboardTheme t = findById(id);
        return t != null ? t : findById(DEFAULT_THEME_ID);
    }

    public static KeyboardTheme getTheme(int id) {
        return fromId(id);
    }

    public static KeyboardTheme getById(int id) {
        return fromId(id);
    }

    public static KeyboardTheme getDefaultTheme(Context context) {
        return fromId(DEFAULT_THEME_ID);
    }

    /** The theme chosen in the preferences. */
    public static KeyboardTheme getKeyboardTheme(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String value = prefs.getString(PREF_KEY, null);
        if (value != null) {
            try {
                return fromId(Integer.parseInt(value.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return getDefaultTheme(context);
    }

    public static KeyboardTheme getCurrentTheme(Context context) {
        return getKeyboardTheme(context);
    }

    public static KeyboardTheme current(Context context) {
        return getKeyboardTheme(context);
    }

    public static List<KeyboardTheme> loadThemes(Context context) {
        List<KeyboardTheme> list = new ArrayList<>();
        for (KeyboardTheme t : THEMES) {
            list.add(t);
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyboardTheme && ((KeyboardTheme) o).themeId == themeId;
    }

    @Override
    public int hashCode() {
        return themeId;
    }
}
