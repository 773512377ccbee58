/*
 * The app's preferences helper under the name that callers in this package import: the same
 * class as prefs.Analytics.
 */
package settings;

public class Analytics extends prefs.Analytics {
    protected Analytics() {
    }
}
