package app.loading;

import android.view.View;

/**
 * Click listener of the blocking overlays (no_click_view, the preview's no-clicking view): it
 * takes the click so that it does not reach the views underneath. The kind says which overlay.
 */
public final class NoClickListener implements View.OnClickListener {
    public final int kind;

    public NoClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
    }
}
