/*
 * Reads the suggestions flag into a new settings object; read fills only languageSwitchKeyEnabled
 * and showSuggestions, leaving the other fields at their defaults (enabled true, scale 1, the rest
 * false).
 */
package suggestion;

import android.content.SharedPreferences;

/** The keyboard's settings, read from the default preferences. */
public final class ClipboardSettings {
    public boolean keyboardHeightChanged;
    public float keyboardHeightScale = 1f;
    public boolean keyPreviewEnabled;
    public boolean voiceInputEnabled;
    public boolean languageSwitchKeyEnabled;
    public boolean includeOtherImes;
    public boolean enabled = true;
    public boolean showSuggestions;

    /**
     * Null prefs give false, while prefs without the key give true.
     */
    public static boolean isShowSuggestions(SharedPreferences prefs) {
        return prefs != null && prefs.getBoolean("show_suggestions", true);
    }

    public static ClipboardSettings read(SharedPreferences prefs) {
        ClipboardSettings s = new ClipboardSettings();
        s.languageSwitchKeyEnabled = true;
        s.showSuggestions = isShowSuggestions(prefs);
        return s;
    }
}
