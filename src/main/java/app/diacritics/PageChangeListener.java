/*
 * Keeps the kaomoji category strip in step with the pager. Each page selection moves the adapter's
 * selected flag from the old item to the new one and scrolls the strip to it; negative positions
 * are ignored.
 */
package app.diacritics;

import androidx.viewpager2.widget.ViewPager2;

import app.fonts.picker.KaomojiAdapter;
import fonts.keyboard.fontboard.stylish.input.data.bean.KaomojiShowBean;

import java.util.ArrayList;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final PanelController owner;

    public PageChangeListener(PanelController owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int position) {
        PanelController panel = this.owner;
        KaomojiAdapter adapter = panel.kaomojiAdapter;
        if (position >= 0) {
            try {
                int selected = adapter.selectedPosition;
                if (position == selected) {
                    return;
                }
                ArrayList kaomojis = adapter.kaomojis;
                KaomojiShowBean previous = kaomojis != null ? (KaomojiShowBean) kaomojis.get(selected) : null;
                previous.selected = false;
                // The old row is notified before selectedPosition changes, so both the old and the
                // new row redraw.
                adapter.notifyItemChanged(adapter.selectedPosition);
                KaomojiShowBean current = kaomojis != null ? (KaomojiShowBean) kaomojis.get(position) : null;
                current.selected = true;
                adapter.selectedPosition = position;
                adapter.notifyItemChanged(position);
            } catch (Exception e) {
                return;
            }
            panel.kaomojiRecyclerView.scrollToPosition(position);
        }
    }
}
