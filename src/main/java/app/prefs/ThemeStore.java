/*
 * The app's keyboard look settings under the name that these callers import: the same class and
 * instance as settings.ThemeStore.
 */
package app.prefs;

public class ThemeStore extends settings.ThemeStore {
    protected ThemeStore() {
    }
}
