/*
 * The app's string helper under an obfuscated name in a library package: j0 tells whether a text
 * contains another, optionally ignoring case.
 */
package kotlin.text;

import java.util.Locale;

public final class s_2 {
    private s_2() {
    }

    public static boolean j0(CharSequence text, CharSequence other, boolean ignoreCase) {
        if (!ignoreCase) return text.toString().contains(other);
        return text.toString().toLowerCase(Locale.ROOT).contains(other.toString().toLowerCase(Locale.ROOT));
    }
}
