/*
 * Refreshes the owning panel on every scroll of the font list, reaching the panel through the
 * FontListCallback that created this listener.
 */
package app.diacritics;

import androidx.recyclerview.widget.RecyclerView;

public final class PageScrollListener extends RecyclerView.OnScrollListener {
    public final FontListCallback owner;

    public PageScrollListener(FontListCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.owner.owner.refreshPanel();
    }
}
