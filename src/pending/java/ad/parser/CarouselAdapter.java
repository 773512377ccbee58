/*
 * Feeds a RecyclerView carousel from a list of CarouselItem objects, creating one CarouselCardView
 * per holder from the context, listener and settings held in the PhotoSaveCallback. Each bound
 * holder remembers its item. When the view is recycled or fails to recycle, that item is unbound
 * from the card and the link is cleared.
 */
package ad.parser;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class CarouselAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so the caller's list is what getItemCount and binding read.
     */
    public final ArrayList items;
    public final PhotoSaveCallback holderFactory;

    public CarouselAdapter(ArrayList items, PhotoSaveCallback photoSaveCallback) {
        this.items = items;
        this.holderFactory = photoSaveCallback;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        CarouselItem item = (CarouselItem) this.items.get(i);
        // Storing the item lets the recycle callbacks later unbind exactly the item that was
        // bound.
        holder.item = item;
        item.bind(holder.cardView, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PhotoSaveCallback factory = this.holderFactory;
        CarouselListener listener = (CarouselListener) factory.listener;
        CarouselSettings settings = (CarouselSettings) factory.settings;
        Context context = factory.context;
        CarouselCardView cardView = new CarouselCardView(context, listener, settings);
        // Every view type gets the same card, with width MATCH_PARENT (-1) and height WRAP_CONTENT
        // (-2).
        cardView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return new CardViewHolder(cardView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        CarouselItem item = holder.item;
        if (item != null) {
            item.unbind(holder.cardView);
        }
        // Clearing the link keeps a later recycle from unbinding the same item twice.
        holder.item = null;
        return super.onFailedToRecycleView(holder);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        CarouselItem item = holder.item;
        if (item != null) {
            item.unbind(holder.cardView);
        }
        holder.item = null;
        super.onViewRecycled(holder);
    }
}
