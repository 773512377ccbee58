package suggestion;

import android.content.Context;
import android.preference.PreferenceManager;

/** Holds the keyboard's current settings; the service loads them when the input view starts. */
public final class SuggestionManager {
    public static final SuggestionManager instance = new SuggestionManager();
    public static final SuggestionManager sInstance = instance;

    public ClipboardSettings settings;
    public ClipboardSettings clipboardSettings;

    public ClipboardSettings load(Context context) {
        ClipboardSettings s = ClipboardSettings.read(PreferenceManager.getDefaultSharedPreferences(context));
        settings = s;
        clipboardSettings = s;
        return s;
    }
}
