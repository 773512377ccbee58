/*
 * Handles a tap on one emoji cell by typing the emoji into the field and moving it to the front of
 * the recent group, the bean at index 0 of the panel's emoji pages. The recent list is changed in
 * place and only that page is refreshed. It then saves the types of the recent emojis to
 * preferences, building the string from the manager's emojiBeans rather than the adapter's list.
 * The save happens only when the tapped emoji has a type. Nothing at all happens when no panel
 * listener is attached or the emoji text is empty.
 */
package app.fonts.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import fonts.keyboard.fontboard.stylish.input.data.bean.Emoji;
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiContent;
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiShowBean;

import java.util.ArrayList;
import java.util.List;

import prefs.PrefsUtil;

import app.diacritics.PanelController;
import app.fonts.FontEmojiManager;

import kotlin.reflect.o_2;

public final class EmojiContentClickListener implements View.OnClickListener {
    /**
     * Its listener is read at click time, so a listener assigned after binding is still seen.
     */
    private final EmojiGroupAdapter.EmojiContentAdapter adapter;
    private final EmojiContent emojiContent;

    public EmojiContentClickListener(EmojiGroupAdapter.EmojiContentAdapter adapter, EmojiContent emojiContent) {
        this.adapter = adapter;
        this.emojiContent = emojiContent;
    }

    @Override
    public final void onClick(View v) {
        PanelController.EmojiPanelListener listener = adapter.listener;
        EmojiContent item = emojiContent;

        if (listener == null || TextUtils.isEmpty(item.content)) {
            return;
        }

        PanelController panel = listener.panel;

        panel.inputService.commitText(item.content);

        // The group adapter's first bean is treated as the recent group throughout.
        final EmojiGroupAdapter emojiGroupAdapter = panel.emojiGroupAdapter;
        @SuppressWarnings("unchecked")
        ArrayList<EmojiShowBean> emojiBeans = (ArrayList<EmojiShowBean>) emojiGroupAdapter.beans;

        try {
            if (!TextUtils.isEmpty(item.content)) {
                String text = item.content;

                // Find existing item in Recent group (index 0)
                int index = -1;
                // Looks for the same text already in the recent list; any failure leaves index at
                // -1, so the emoji is simply added.
                try {
                    EmojiShowBean firstBean = emojiBeans.get(0);
                    if (firstBean != null && firstBean.emoji != null && firstBean.emoji.emojis != null) {
                        int size = firstBean.emoji.emojis.size();
                        for (int i = 0; i < size; i++) {
                            EmojiContent content = firstBean.emoji.emojis.get(i);
                            if (content != null && TextUtils.equals(text, content.content)) {
                                index = i;
                                break;
                            }
                        }
                    }
                } catch (Exception ignore) {}

                EmojiShowBean firstEmoji = emojiBeans.get(0);
                if (firstEmoji != null) {
                    if (firstEmoji.emoji.emojis == null) {
                        firstEmoji.emoji.emojis = new ArrayList<>();
                    }

                    // Removing the old copy before inserting keeps each emoji once; for example,
                    // tapping the third recent item moves it to the front without growing the
                    // list.
                    if (index != -1) {
                        firstEmoji.emoji.emojis.remove(index);
                    }
                    firstEmoji.emoji.emojis.add(0, item);

                    // Limit recent count
                    int max = FontEmojiManager.Holder.INSTANCE.recentEmojiCount;
                    if (firstEmoji.emoji.emojis.size() > max) {
                        // At most one entry is added per tap, so dropping only the last one is
                        // enough once the list has reached the limit.
                        firstEmoji.emoji.emojis.remove(firstEmoji.emoji.emojis.size() - 1);
                    }
                    // Only the recent page is rebound, which points its inner grid at the updated
                    // list.
                    emojiGroupAdapter.notifyItemChanged(0);
                }
            }
        } catch (Exception ignore) {}

        // Persist recent emoji types and log usage
        FontEmojiManager manager = FontEmojiManager.Holder.INSTANCE;
        Context context = panel.context;
        String type = item.type;
        if (!TextUtils.isEmpty(type)) {
            // Builds a comma-terminated string from the types of recent entries with non-empty
            // text; for example, types a and b give "a,b,".
            StringBuilder builder = new StringBuilder();
            ArrayList showBeans = manager.emojiBeans;
            if (showBeans != null && showBeans.size() > 0) {
                EmojiShowBean recentBean = (EmojiShowBean) manager.emojiBeans.get(0);
                Emoji emoji = recentBean.emoji;
                if (emoji != null) {
                    List<EmojiContent> emojis = emoji.emojis;
                    if (emojis != null) {
                        int size = emojis.size();
                        for (int i = 0; i < size; i++) {
                            EmojiContent recent = recentBean.emoji.emojis.get(i);
                            if (recent != null && !TextUtils.isEmpty(recent.content)) {
                                builder.append(recent.type);
                                builder.append(",");
                            }
                        }
                    }
                }
            }
            // Cached on the manager and also stored in preferences under emoji_recent; an empty
            // recent list stores an empty string.
            manager.recentEmojiKeys = builder.toString();
            PrefsUtil.putString(context, "emoji_recent", manager.recentEmojiKeys);
        }

        o_2.L(panel.context, "keyboard", "daily use_emoji "+item.type);
    }
}
