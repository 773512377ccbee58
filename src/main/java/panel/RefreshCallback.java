package panel;

import app.diacritics.PanelController;
import app.fonts.FontEmojiManager;

/** Shows the panels again once the font, emoji and kaomoji data have loaded. */
public final class RefreshCallback implements FontEmojiManager.Refresher {
    public final PanelController panel;

    public RefreshCallback(PanelController panel) {
        this.panel = panel;
    }

    @Override
    public void refresh() {
        if (panel.rootView != null) {
            panel.rootView.post(() -> {
                panel.refreshPanel();
                panel.refreshKeys();
            });
        }
    }
}
