/*
 * Drives the emoji category strip, where each bean in beans becomes either a share button or a
 * category icon, chosen by its showType. Tapping an icon moves the single selected flag from the
 * bean at selectedIndex to the tapped bean. It then redraws the strip and turns the emoji pager,
 * reached through the listener's panel, to the matching page. Tapping the share button commits a
 * fixed share message through the panel's input service. selectedIndex must point at the bean
 * currently marked selected, or the swap clears the wrong bean.
 */
package app.fonts.picker;

import common.BaseClickListener;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.media3.common.m_2;
import androidx.recyclerview.widget.RecyclerView;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiShowBean;

import java.util.ArrayList;

import app.diacritics.PanelController;

public final class EmojiCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds EmojiShowBean items, read by cast; a null list gives an empty strip.
     */
    public ArrayList beans; // List<EmojiShowBean>
    public PanelController.EmojiCategoryListener listener;
    /**
     * Position of the selected category, kept in step with the bean whose selected flag is true.
     */
    public int selectedIndex;

    /**
     * Returns null for a negative position; an out-of-range index or a null list throws inside the
     * try and also yields null.
     */
    public final EmojiShowBean getBean(int position) {
        if (position < 0) {
            return null;
        }
        try {
            return (EmojiShowBean) beans.get(position);
        } catch (Exception ignored) {}
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // showType 1 maps to the share layout; every other value, including the 0 returned for a
        // missing bean, gets a category icon.
        if (viewType == 1) {
            return new ShareHolder(m_2.e(parent, R.layout.item_emoji_share_layout, parent, false));
        }
        else {
            return new CategoryHolder(m_2.e(parent, R.layout.item_emoji_category_layout, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        ArrayList arrayList = this.beans;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        EmojiShowBean bean = getBean(position);
        return bean != null ? bean.showType : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unlike getBean, this reads the list directly, so position must index an existing bean.
        EmojiShowBean showBean = (EmojiShowBean) beans.get(position);
        if (holder instanceof CategoryHolder) {
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            categoryHolder.categoryImage.setSelected(showBean.selected);
            categoryHolder.categoryImage.setImageResource(showBean.icon);
            // The listener captures this bind's bean and position; a later rebind installs a fresh
            // listener.
            categoryHolder.categoryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    EmojiShowBean item = showBean;
                    // Tapping the category that is already selected does nothing, so the pager is
                    // not moved.
                    if (item.selected) {
                        return;
                    }
                    EmojiCategoryAdapter.this.getBean(EmojiCategoryAdapter.this.selectedIndex).selected = false;
                    item.selected = true;
                    EmojiCategoryAdapter.this.selectedIndex = position;
                    // A full refresh is used so both the old and the new icon redraw their
                    // selected state.
                    EmojiCategoryAdapter.this.notifyDataSetChanged();
                    PanelController.EmojiCategoryListener listener = EmojiCategoryAdapter.this.listener;
                    if (listener != null) {
                        try {
                            // Pager pages sit one behind strip positions; for example, selecting
                            // position 3 shows page 2. Exceptions from the panel or pager are
                            // ignored.
                            listener.panel.emojiViewPager.setCurrentItem(EmojiCategoryAdapter.this.selectedIndex-1, false);
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        } else if (holder instanceof ShareHolder) {
            ShareHolder shareHolder = (ShareHolder)holder;
            // Commits the fixed share message into the field being edited, only when a listener is
            // attached.
            shareHolder.shareImage.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    PanelController.EmojiCategoryListener listener = EmojiCategoryAdapter.this.listener;
                    if (listener != null) {
                        PanelController panel = listener.panel;
                        if (!TextUtils.isEmpty("Android Download 👉: https://links.example/fqy2M3\n\niOS Download 👉: https://apps.apple.com/app/idYOUR_APP_ID")) {
                            panel.inputService.commitText("Android Download 👉: https://links.example/fqy2M3\n\niOS Download 👉: https://apps.apple.com/app/idYOUR_APP_ID");
                        }
                    }
                }
            });
        }
    }

    public static final class CategoryHolder extends RecyclerView.ViewHolder {
        public final ImageView categoryImage;
        public CategoryHolder(View view) {
            super(view);
            this.categoryImage = view.findViewById(R.id.emoji_category_img);
        }
    }

    public static final class ShareHolder extends RecyclerView.ViewHolder {
        public final ImageView shareImage;

        public ShareHolder(View view) {
            super(view);
            this.shareImage = view.findViewById(R.id.share_img);
        }

    }
}
