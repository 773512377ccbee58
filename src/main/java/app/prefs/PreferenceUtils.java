/*
 * The app's preferences helper under the name that these callers import: the same class as
 * prefs.Analytics.
 */
package app.prefs;

public class PreferenceUtils extends prefs.Analytics {
    protected PreferenceUtils() {
    }
}
