/*
 * The app's keyboard look settings under the name that these callers import: the same class and
 * instance as settings.ThemeStore.
 */
package theme;

public class ThemeStore extends settings.ThemeStore {
    protected ThemeStore() {
    }
}
