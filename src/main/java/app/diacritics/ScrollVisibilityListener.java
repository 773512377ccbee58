/*
 * Shows the kaomoji divider line while the list is scrolled away from its start and hides it
 * otherwise. Every scroll then calls the panel's updateScrollHint.
 */
package app.diacritics;

import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    public final PanelController owner;

    public ScrollVisibilityListener(PanelController owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        PanelController panel = this.owner;
        try {
            int position = ((LinearLayoutManager) panel.kaomojiRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // Both conditions must hold: the list can still scroll back, and its first visible
            // item is past index 0. scrollHintVisible avoids repeated visibility calls, and
            // INVISIBLE keeps the line's layout space.
            if (panel.kaomojiRecyclerView.canScrollHorizontally(-1) && position >= 1) {
                if (!panel.scrollHintVisible) {
                    panel.kaomojiLine.setVisibility(View.VISIBLE);
                }
                panel.scrollHintVisible = true;
            } else if (panel.scrollHintVisible) {
                panel.kaomojiLine.setVisibility(View.INVISIBLE);
                panel.scrollHintVisible = false;
            }
        } catch (Exception e) {
        }
        panel.updateScrollHint();
    }
}
