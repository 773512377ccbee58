package app.ui.actions;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.diacritics.PanelController;
import app.fonts.FontEmojiManager;
import app.fonts.picker.EmojiCategoryAdapter;
import app.fonts.picker.EmojiGroupAdapter;
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiShowBean;
import prefs.Analytics;

import java.util.ArrayList;

/**
 * Work posted to run after a layout change, picked by kind. Kind 3: see run(). Kind 5 runs once
 * the emoji panel is shown: builds the emoji pages (Recent first, from the
 * "emoji_recent" keys) and the category strip (share first), keeps the two in step, and opens the
 * first non-empty page.
 */
public final class DeferredScrollTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredScrollTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            // KeyboardStatusChecker's delayed hide: hides the activity's soft keyboard a second
            // time, after the window has settled, in case focus brought it back.
            if (target instanceof androidx.fragment.app.FragmentActivity) {
                fonts.keyboard.fontboard.stylish.common.utils.KeyboardStatusChecker.hideKeyboard((androidx.fragment.app.FragmentActivity) target);
            }
            return;
        }
        final PanelController panel = (PanelController) target;
        if (kind != 5 || panel.emojiViewPager == null) {
            return;
        }
        Context context = panel.context;
        FontEmojiManager manager = FontEmojiManager.Holder.INSTANCE;
        manager.emojiStore.load(context);
        if (manager.emojiBeans == null) {
            manager.recentEmojiKeys = Analytics.getString(context, "emoji_recent", "");
            manager.computeRecentEmojiCount((ContextThemeWrapper) context, panel.emojiViewPager.getHeight());
            manager.buildEmojiBeans((ContextThemeWrapper) context);
        }
        EmojiGroupAdapter groupAdapter = new EmojiGroupAdapter();
        groupAdapter.beans = manager.emojiBeans;
        groupAdapter.listener = new PanelController.EmojiPanelListener(panel);
        panel.emojiGroupAdapter = groupAdapter;
        panel.emojiViewPager.setAdapter(groupAdapter);

        final EmojiCategoryAdapter categoryAdapter = new EmojiCategoryAdapter();
        ArrayList categories = new ArrayList();
        EmojiShowBean share = new EmojiShowBean();
        share.showType = 1;
        categories.add(share);
        categories.addAll(manager.emojiBeans);
        categoryAdapter.beans = categories;
        categoryAdapter.listener = new PanelController.EmojiCategoryListener(panel);
        if (panel.emojiRecyclerView != null) {
            panel.emojiRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            panel.emojiRecyclerView.setAdapter(categoryAdapter);
        }
        panel.emojiViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                EmojiShowBean old = categoryAdapter.getBean(categoryAdapter.selectedIndex);
                if (old != null) {
                    old.selected = false;
                }
                EmojiShowBean current = categoryAdapter.getBean(position + 1);
                if (current != null) {
                    current.selected = true;
                }
                categoryAdapter.selectedIndex = position + 1;
                categoryAdapter.notifyDataSetChanged();
            }
        });
        EmojiShowBean recent = (EmojiShowBean) manager.emojiBeans.get(0);
        boolean recentEmpty = recent.emoji == null || recent.emoji.emojis == null || recent.emoji.emojis.isEmpty();
        panel.emojiViewPager.setCurrentItem(recentEmpty && manager.emojiBeans.size() > 1 ? 1 : 0, false);
    }
}
