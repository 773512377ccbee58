package tasks;

import android.view.View;

import app.diacritics.PanelController;

/** Runs after the "Aa" panel is laid out: it is brought over the keys (kind 5). */
public final class PanelTask implements Runnable {
    public final PanelController panel;
    public final int kind;

    public PanelTask(PanelController panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5 && panel.aaContentTop != null) {
            panel.aaShowing = true;
            panel.aaContentTop.setVisibility(View.VISIBLE);
            panel.aaContentTop.bringToFront();
        }
    }
}
