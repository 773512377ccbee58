/*
 * Turns the list of kaomoji groups into pages, one page per bean, each holding either an empty
 * layout or a three-column grid. A page's grid gets a KaomojiContentAdapter that is built once per
 * holder and reused when the holder is bound again. Rebinding swaps in the new group's bean and
 * refreshes the grid. Each cell binds a KaomojiClickListener that carries its content adapter,
 * which links back to this group adapter, and the tapped item.
 */
package app.fonts.picker;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diacritics.ControllerRef;
import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.input.data.bean.Kaomoji;
import fonts.keyboard.fontboard.stylish.input.data.bean.KaomojiShowBean;
import fonts.keyboard.fontboard.stylish.view.CustomRecyclerView;

import java.util.List;

/**
 * The pages of the kaomoji panel, one per group (Recent first); each page is a grid of kaomoji
 * that KaomojiClickListener types. An empty Recent page shows title.
 */
public final class KaomojiGroupAdapter extends RecyclerView.Adapter<KaomojiGroupAdapter.KaomojiGroupHolder> {
    /**
     * May be null, and getItemCount then reports zero pages; each element is cast to
     * KaomojiShowBean when its page binds.
     */
    public final List beans; // List<KaomojiShowBean>
    public final ControllerRef listener;
    /**
     * Read on every page bind, so a new value shows only once pages rebind; null or empty gives
     * blank text.
     */
    public String title;

    public KaomojiGroupAdapter(List beans, ControllerRef listener) {
        this.beans = beans;
        this.listener = listener;
    }

    @Override
    public KaomojiGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KaomojiGroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(KaomojiGroupHolder holder, int position) {
        KaomojiShowBean bean = (KaomojiShowBean) beans.get(position);
        List<Kaomoji> kaomojis = bean.kaomojiBean != null ? bean.kaomojiBean.kaomojis : null;
        // A page counts as empty when its bean has no kaomojiBean, a null list or a list of zero
        // kaomoji.
        boolean empty = kaomojis == null || kaomojis.isEmpty();
        holder.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        holder.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The text is set on every bind, though only the empty layout shows it.
        holder.emptyTextView.setText(TextUtils.isEmpty(title) ? "" : title);
        // Returning here means an empty page never builds a grid adapter.
        if (empty) {
            return;
        }
        // A recycled holder still has the adapter and grid from its first bind, so the instanceof
        // check avoids replacing its layout manager and adapter.
        RecyclerView.Adapter adapter = holder.recyclerView.getAdapter();
        KaomojiContentAdapter contentAdapter;
        if (adapter instanceof KaomojiContentAdapter) {
            contentAdapter = (KaomojiContentAdapter) adapter;
        } else {
            contentAdapter = new KaomojiContentAdapter(this);
            holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.recyclerView.getContext(), 3));
            holder.recyclerView.setAdapter(contentAdapter);
        }
        // The reused adapter may still hold another group's bean, so it is swapped and then fully
        // refreshed.
        contentAdapter.bean = bean;
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;
    }

    /** The kaomoji of one group. */
    public static final class KaomojiContentAdapter extends RecyclerView.Adapter<KaomojiContentAdapter.KaomojiHolder> {
        public final KaomojiGroupAdapter groupAdapter;
        public KaomojiShowBean bean;

        public KaomojiContentAdapter(KaomojiGroupAdapter groupAdapter) {
            this.groupAdapter = groupAdapter;
        }

        @Override
        public KaomojiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new KaomojiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaomoji_content_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(KaomojiHolder holder, int position) {
            // Safe without null checks because getItemCount returns zero, so no cell is bound,
            // whenever the bean or its list is missing.
            Kaomoji item = bean.kaomojiBean.kaomojis.get(position);
            holder.text.setText(item.content);
            // A new listener on each bind, so a recycled cell types the kaomoji it now shows.
            holder.text.setOnClickListener(new KaomojiClickListener(this, item));
        }

        @Override
        public int getItemCount() {
            return bean != null && bean.kaomojiBean != null && bean.kaomojiBean.kaomojis != null ? bean.kaomojiBean.kaomojis.size() : 0;
        }

        public static final class KaomojiHolder extends RecyclerView.ViewHolder {
            public final TextView text;

            public KaomojiHolder(View view) {
                super(view);
                text = view.findViewById(R.id.kaomoji_content_tv);
            }
        }
    }

    public static final class KaomojiGroupHolder extends RecyclerView.ViewHolder {
        public final CustomRecyclerView recyclerView;
        public final View emptyLayout;
        public final TextView emptyTextView;

        public KaomojiGroupHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_view);
            emptyLayout = view.findViewById(R.id.empty_ll);
            emptyTextView = view.findViewById(R.id.empty_tv);
        }
    }
}
