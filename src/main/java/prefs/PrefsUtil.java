/*
 * The app's preferences helper under the name the keyboard calls (prefs.PrefsUtil): the same class as
 * prefs.Analytics.
 */
package prefs;

public class PrefsUtil extends Analytics {
    protected PrefsUtil() {
    }
}
