/*
 * The app's string helper under an obfuscated name in a library package: h0 replaces every
 * occurrence of a text (the ad-order parsers strip id prefixes with it).
 */
package kotlin.text;

public final class r_2 {
    private r_2() {
    }

    public static String h0(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }
}
