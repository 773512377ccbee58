/*
 * Redraws the panel's keys through a post to its root view whenever font data finishes loading or
 * changes.
 */
package panel;

import app.diacritics.PanelController;
import app.fonts.FontEmojiManager;

/** Restyles the keyboard's keys when the font data changes. */
public final class FontListener extends FontEmojiManager.FontListener {
    public final PanelController panel;

    public FontListener(PanelController panel) {
        this.panel = panel;
    }

    @Override
    public void onFinished() {
        onChanged();
    }

    @Override
    public void onChanged() {
        // With no root view yet, the event is dropped.
        if (panel.rootView != null) {
            panel.rootView.post(panel::refreshKeys);
        }
    }
}
