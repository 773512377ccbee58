/*
 * Drives the kaomoji category tabs, with showType choosing how each KaomojiShowBean is shown. A
 * share cell's background selects that cell and its share icon commits a fixed message; a text tab
 * shows the group's name. select moves the single selected flag from selectedPosition to the
 * tapped bean and redraws all tabs. It then turns the kaomoji pager, reached through the
 * listener's owner, to the same position. The constructor seeds selectedPosition from the list so
 * that select clears the right bean.
 */
package app.fonts.picker;

import common.BaseClickListener;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.m_2;
import androidx.recyclerview.widget.RecyclerView;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.input.data.bean.KaomojiShowBean;

import java.util.ArrayList;

import app.diacritics.ControllerRef;
import app.diacritics.PanelController;

public final class KaomojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds KaomojiShowBean items, read by cast; a null list gives no tabs.
     */
    public final ArrayList kaomojis;
    public final ControllerRef listener;
    /**
     * Stays 1 when the list is null or no bean is marked selected.
     */
    public int selectedPosition = 1;

    public KaomojiAdapter(ArrayList kaomojis, ControllerRef listener) {
        this.kaomojis = kaomojis;
        this.listener = listener;
        if (kaomojis != null) {
            int size = kaomojis.size();

            // Takes the first selected bean and stops, so later selected beans are not checked.
            for(int i = 0; i < size; ++i) {
                KaomojiShowBean bean = (KaomojiShowBean) kaomojis.get(i);
                if (bean != null && bean.selected) {
                    this.selectedPosition = i;
                    break;
                }
            }

        }
    }

    /**
     * Does nothing when item is already selected; otherwise selectedPosition must index a bean in
     * kaomojis.
     */
    public static void select(final KaomojiAdapter adapter, final KaomojiShowBean item, final int pos) {
        if (!item.selected) {
            ((KaomojiShowBean) adapter.kaomojis.get(adapter.selectedPosition)).selected = false;
            item.selected = true;
            adapter.selectedPosition = pos;
            // Full refresh so both the old and the new tab redraw their selected state.
            adapter.notifyDataSetChanged();

            ControllerRef listener = adapter.listener;
            if (listener != null) {
                try {
                    // Tab position and pager page use the same index here; for example, tab 2
                    // shows page 2. Exceptions from the pager are ignored.
                    listener.owner.kaomojiViewPager.setCurrentItem(pos, false);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList list = kaomojis;
        KaomojiShowBean bean = list != null ? ((KaomojiShowBean)list.get(position)) : null;
        // showType 1 builds a share cell; any other value, including the 0 used for a missing
        // bean, builds a text tab.
        return bean != null ? bean.showType : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new KaomojiShareHolder(m_2.e(parent, R.layout.item_kaomoji_share_layout, parent, false));
        } else {
            return new KaomojiFontHolder( m_2.e(parent, R.layout.item_font_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ArrayList list = kaomojis;
        if (holder instanceof KaomojiFontHolder) {
            final KaomojiShowBean showBean = (KaomojiShowBean) list.get(position);
            KaomojiFontHolder fontHolder = (KaomojiFontHolder)holder;
            String str = "";
            // The tab text stays empty when the bean or its name is missing.
            if (showBean != null && !TextUtils.isEmpty(showBean.kaomojiBean.name)) {
                str = showBean.kaomojiBean.name;
            }

            fontHolder.fontText.setText(str);
            fontHolder.fontText.setSelected(showBean != null && showBean.selected);

            // The trailing space appears only after the last tab; for example, with 6 items only
            // position 5 shows it.
            int visibility = position + 1 == this.getItemCount() ? View.VISIBLE : View.GONE;
            fontHolder.endSpace.setVisibility(visibility);

            fontHolder.fontText.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Uses the bean and position captured when this tab was bound.
                    select(KaomojiAdapter.this, showBean, position);
                }
            });
        }
        else if (holder instanceof KaomojiShareHolder) {
            KaomojiShareHolder shareHolder = (KaomojiShareHolder)holder;
            final KaomojiShowBean shown = (KaomojiShowBean)list.get(position);
            // The recent icon mirrors the share cell's own selected flag.
            shareHolder.recentImage.setSelected(shown.selected);

            BaseClickListener selectListener = new BaseClickListener() {
                @Override
                public void onViewClick(View view) {
                    select(KaomojiAdapter.this, shown, position);
                }
            };
            // Tapping the background selects this cell the same way as any text tab.
            shareHolder.recentBackground.setOnClickListener(selectListener);

            BaseClickListener shareListener = new BaseClickListener() {
                @Override
                public void onViewClick(View view) {
                    ControllerRef listener = KaomojiAdapter.this.listener;
                    if (listener != null) {
                        PanelController panel = listener.owner;
                        if (!TextUtils.isEmpty("Android Download 👉: https://links.example/fqy2M3\n\niOS Download 👉: https://apps.apple.com/app/idYOUR_APP_ID")) {
                            // Commits the fixed share message into the field being edited, only
                            // when a listener is attached.
                            panel.inputService.commitText("Android Download 👉: https://links.example/fqy2M3\n\niOS Download 👉: https://apps.apple.com/app/idYOUR_APP_ID");
                        }
                    }
                }
            };
            shareHolder.shareImage.setOnClickListener(shareListener);
        }
    }

    @Override
    public int getItemCount() {
        ArrayList list = this.kaomojis;
        return list != null ? list.size() : 0;
    }

    /**
     * Holds the share icon, the recent icon and the recent background, which is the view that
     * takes selection taps.
     */
    public static final class KaomojiShareHolder extends RecyclerView.ViewHolder {
        public final View shareImage;
        public final View recentImage;
        public final View recentBackground;

        public KaomojiShareHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.share_img);
            shareImage = view;
            view = itemView.findViewById(R.id.recent_img);
            recentImage = view;
            view = itemView.findViewById(R.id.recent_bg);
            recentBackground = view;
        }
    }

    public static final class KaomojiFontHolder extends RecyclerView.ViewHolder {
        public final TextView fontText;
        public final View endSpace;

        public KaomojiFontHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.font_tv);
            this.fontText = (TextView)view;
            view = itemView.findViewById(R.id.end_space);
            this.endSpace = view;
        }

    }
}
