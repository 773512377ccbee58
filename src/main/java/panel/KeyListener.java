/*
 * Redraws the panel's keys, posted to its root view, each time a key's text changes; the key
 * string itself is not used.
 */
package panel;

import app.diacritics.PanelController;
import app.fonts.FontEmojiManager;

/** Redraws the keys when a key's styled text changes. */
public final class KeyListener implements FontEmojiManager.KeyListener {
    public final PanelController panel;

    public KeyListener(PanelController panel) {
        this.panel = panel;
    }

    @Override
    public void onKey(String key) {
        if (panel.rootView != null) {
            panel.rootView.post(panel::refreshKeys);
        }
    }
}
