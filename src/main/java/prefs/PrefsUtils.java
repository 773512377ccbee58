/*
 * The app's preferences helper under a second name (free AI uses, server date): the same class as
 * prefs.Analytics.
 */
package prefs;

public class PrefsUtils extends Analytics {
    protected PrefsUtils() {
    }
}
