/*
 * Handles a tap on one kaomoji by typing it into the field and moving it to the front of the
 * recent group. That group is the bean at index 0 of the panel's group adapter, capped at 24
 * entries. The types of the recent kaomojis are then saved to preferences. The listener and the
 * group's bean come from the content adapter at click time, and nothing happens unless both are
 * set. The saved string is built from the first bean of the manager's fonts list and is written
 * only when the tapped kaomoji has a type.
 */
package app.fonts.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import fonts.keyboard.fontboard.stylish.input.data.bean.Kaomoji;
import fonts.keyboard.fontboard.stylish.input.data.bean.KaomojiBean;
import fonts.keyboard.fontboard.stylish.input.data.bean.KaomojiShowBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.o_2;

import app.diacritics.ControllerRef;
import app.diacritics.PanelController;
import app.fonts.FontEmojiManager;
import prefs.PrefsUtil;

public final class KaomojiClickListener implements View.OnClickListener {
    /**
     * The content adapter the tapped cell belongs to, read for its group adapter's listener and
     * its bean.
     */
    private final KaomojiGroupAdapter.KaomojiContentAdapter holder;
    private final Kaomoji kaomoji;

    public KaomojiClickListener(KaomojiGroupAdapter.KaomojiContentAdapter holder, Kaomoji kaomoji) {
        this.holder = holder;
        this.kaomoji = kaomoji;
    }

    @Override
    public final void onClick(View v) {
        KaomojiGroupAdapter.KaomojiContentAdapter contentAdapter = holder;
        ControllerRef listener = contentAdapter.groupAdapter.listener;
        KaomojiShowBean bean = contentAdapter.bean;
        Kaomoji item = kaomoji;

        if (listener == null || bean == null) {
            return;
        }

        PanelController panel = listener.owner;

        // Empty text is neither committed nor added to the recent group, but the type-saving step
        // below still runs.
        if (!TextUtils.isEmpty(item.content)) {
            panel.inputService.commitText(item.content);
        }

        final KaomojiGroupAdapter kaomojiGroupAdapter = panel.groupAdapter;
        @SuppressWarnings("unchecked")
        ArrayList<KaomojiShowBean> kaomojiBeans = (ArrayList<KaomojiShowBean>) kaomojiGroupAdapter.beans;

        try {
            if (!TextUtils.isEmpty(item.content)) {
                String text = item.content;

                // Find existing item in Recent group (index 0)
                int index = -1;
                // Finds an existing copy by text; a failure, such as a null entry, leaves index at
                // -1 so the item is simply added.
                try {
                    KaomojiShowBean recentBean = kaomojiBeans.get(0);
                    if (recentBean != null && recentBean.kaomojiBean != null && recentBean.kaomojiBean.kaomojis != null) {
                        int size = recentBean.kaomojiBean.kaomojis.size();
                        for (int i = 0; i < size; i++) {
                            if (TextUtils.equals(text, recentBean.kaomojiBean.kaomojis.get(i).content)) {
                                index = i;
                                break;
                            }
                        }
                    }
                } catch (Exception ignore) {}

                KaomojiShowBean firstKaomoji = kaomojiBeans.get(0);
                if (firstKaomoji != null) {
                    if (firstKaomoji.kaomojiBean.kaomojis == null) {
                        firstKaomoji.kaomojiBean.kaomojis = new ArrayList<>();
                    }

                    // Removing the old copy first keeps each kaomoji once; for example, tapping
                    // the fifth recent entry moves it to the front without growing the list.
                    if (index != -1) {
                        firstKaomoji.kaomojiBean.kaomojis.remove(index);
                    }
                    firstKaomoji.kaomojiBean.kaomojis.add(0, item);

                    // Keep at most 24 recent kaomojis
                    if (firstKaomoji.kaomojiBean.kaomojis.size() > 24) {
                        // With one entry added per tap, dropping only the last one keeps the list
                        // at 24 once full, so a 25th entry pushes out the oldest.
                        firstKaomoji.kaomojiBean.kaomojis.remove(firstKaomoji.kaomojiBean.kaomojis.size() - 1);
                    }
                    // Rebinds only the recent page so it shows the reordered list.
                    kaomojiGroupAdapter.notifyItemChanged(0);
                }
            }
        } catch (Exception ignore) {}

        // Persist recent kaomoji types and log usage
        FontEmojiManager manager = FontEmojiManager.Holder.INSTANCE;
        Context context = panel.context;
        String type = item.type;
        if (!TextUtils.isEmpty(type)) {
            // Collects the types of recent entries with a non-empty type, each followed by a
            // comma; for example, types x and y give "x,y,".
            StringBuilder builder = new StringBuilder();
            ArrayList showBeans = manager.fonts;
            if (showBeans != null && showBeans.size() > 0) {
                KaomojiShowBean recentBean = (KaomojiShowBean) manager.fonts.get(0);
                if (recentBean != null) {
                    KaomojiBean kaomojiBean = recentBean.kaomojiBean;
                    if (kaomojiBean != null) {
                        List<Kaomoji> kaomojis = kaomojiBean.kaomojis;
                        if (kaomojis != null) {
                            int size = kaomojis.size();
                            for (int i = 0; i < size; i++) {
                                Kaomoji recent = recentBean.kaomojiBean.kaomojis.get(i);
                                if (recent != null && !TextUtils.isEmpty(recent.type)) {
                                    builder.append(recent.type);
                                    builder.append(",");
                                }
                            }
                        }
                    }
                }
            }
            // Stored on the manager and under kaomoji_recent in preferences; an empty or missing
            // recent list stores an empty string.
            manager.pendingKeys = builder.toString();
            PrefsUtil.putString(context, "kaomoji_recent", manager.pendingKeys);
        }

        o_2.L(panel.context, "keyboard", "daily use_kaomoji "+item.type);
    }
}
