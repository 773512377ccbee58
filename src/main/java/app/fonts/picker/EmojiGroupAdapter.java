/*
 * Fills the emoji pager: each EmojiShowBean in beans is one page, showing a seven-column grid of
 * its emojis served by the nested EmojiContentAdapter. A recent group with no emojis shows an
 * empty message instead of the grid. Each grid cell gets an EmojiContentClickListener, which
 * commits the emoji and updates the recent group. That group is then rebound through this adapter.
 */
package app.fonts.picker;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.m_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiContent;
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiShowBean;
import fonts.keyboard.fontboard.stylish.view.CustomRecyclerView;
import fonts.keyboard.fontboard.stylish.view.EmojiImageView;

import java.util.ArrayList;
import java.util.List;

import app.diacritics.PanelController;

public final class EmojiGroupAdapter extends RecyclerView.Adapter<EmojiGroupAdapter.EmojiGroupHolder> {
    public ArrayList beans; // List<EmojiShowBean>
    public PanelController.EmojiPanelListener listener;
    /**
     * Message for an empty recent page; when this is empty, a string resource is shown instead.
     */
    public String emptyText;

    @Override
    public EmojiGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmojiGroupHolder(m_2.e(parent, R.layout.item_emoji_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(EmojiGroupHolder holder, int position) {
        EmojiShowBean currentItem = (EmojiShowBean) beans.get(position);
        // Only a group whose emoji type is "recent" can show the empty view; other groups with no
        // emojis still show an empty grid.
        if (currentItem.emoji != null && TextUtils.equals("recent", currentItem.emoji.type) && (currentItem.emoji.emojis == null || currentItem.emoji.emojis.size() <= 0)) {
            holder.recyclerView.setVisibility(View.GONE);
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.emptyTextView.setText(TextUtils.isEmpty(emptyText) ? holder.emptyTextView.getContext().getString(2132017597) : emptyText);

        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.emptyLayout.setVisibility(View.GONE);

            // Holders are recycled across pages, so an existing inner adapter is reused with the
            // new page's list instead of being rebuilt.
            CustomRecyclerView recyclerView = holder.recyclerView;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof EmojiContentAdapter) {
                EmojiContentAdapter emojiContentAdapter = (EmojiContentAdapter) adapter;
                emojiContentAdapter.emojis = currentItem.emoji.emojis;
                emojiContentAdapter.notifyDataSetChanged();
            } else {
                // First bind of this holder creates the grid adapter and a seven-column
                // GridLayoutManager. The listener is copied only here, so a reused inner adapter
                // keeps the listener it was created with.
                EmojiContentAdapter emojiContentAdapter = new EmojiContentAdapter();
                emojiContentAdapter.emojis = currentItem.emoji.emojis;
                emojiContentAdapter.listener = listener;
                recyclerView.getContext();
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 7));
                recyclerView.setAdapter(emojiContentAdapter);
            }
        }
    }

    @Override
    public int getItemCount() {
        ArrayList arrayList = this.beans;
        return arrayList != null ? arrayList.size() : 0;
    }

    /**
     * Shows one group's emojis as text cells; a null emojis list gives an empty grid.
     */
    public static final class EmojiContentAdapter extends RecyclerView.Adapter<EmojiContentAdapter.EmojiContentHolder> {
        public List<EmojiContent> emojis;
        public PanelController.EmojiPanelListener listener;

        @Override
        public EmojiContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmojiContentHolder(m_2.e(parent, R.layout.item_emoji_content_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(EmojiContentHolder holder, int position) {
            List list = this.emojis;
            EmojiContent item = ((EmojiContent) list.get(position));
            holder.emojiImage.setText(item.content);
            // A new listener per bind ties the tap to this adapter, whose listener is read only
            // when the cell is tapped.
            EmojiContentClickListener clickListener = new EmojiContentClickListener(this, item);
            holder.emojiImage.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            List list = this.emojis;
            return list != null ? list.size() : 0;
        }

        public static final class EmojiContentHolder extends RecyclerView.ViewHolder {
            public final EmojiImageView emojiImage;
            public EmojiContentHolder(View view) {
                super(view);
                this.emojiImage = (EmojiImageView) view.findViewById(R.id.emoji_content_tv);
            }
        }
    }

    public static final class EmojiGroupHolder extends RecyclerView.ViewHolder {
        public final CustomRecyclerView recyclerView;
        public final View emptyLayout;
        public final TextView emptyTextView;

        public EmojiGroupHolder(View view) {
            super(view);
            this.recyclerView = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
            this.emptyLayout = view.findViewById(R.id.empty_ll);
            this.emptyTextView = (TextView) view.findViewById(R.id.empty_tv);
        }
    }
}
