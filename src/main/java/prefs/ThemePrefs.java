/*
 * The app's preferences helper under the name that these callers import: the same class as
 * prefs.Analytics.
 */
package prefs;

public class ThemePrefs extends prefs.Analytics {
    protected ThemePrefs() {
    }
}
