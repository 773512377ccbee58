/*
 * The app's preferences helper under the name the keyboard calls (prefs.Preferences): the same class as
 * prefs.Analytics.
 */
package prefs;

public class Preferences extends Analytics {
    protected Preferences() {
    }
}
