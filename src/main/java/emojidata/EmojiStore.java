/*
 * Parses the emoji asset once into Emoji groups of EmojiContent items, kept in emojis. Later load
 * calls return at once while the list is non-empty. load is synchronized, so two callers cannot
 * fill the list twice.
 */
package emojidata;

import android.content.Context;
import android.os.Build;

import assets.AssetUtils;
import fonts.keyboard.fontboard.stylish.input.data.bean.Emoji;
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiContent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji groups of the emoji panel, read from assets/content/emoji_json: an array of
 * {"type", "emoji": [{"content", "minSdk"?}]}. Each emoji's type is "group_index", the key the
 * Recent list is saved under; supportShow is false below its minSdk.
 */
public final class EmojiStore {
    public final int kind;
    public final ArrayList emojis = new ArrayList();

    public EmojiStore(int kind) {
        this.kind = kind;
    }

    public synchronized void load(Context context) {
        if (emojis.size() > 0) {
            return;
        }
        try {
            JSONArray groups = new JSONArray(AssetUtils.readAssetString(context.getAssets(), "content/emoji_json"));
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                String type = group.optString("type");
                JSONArray items = group.optJSONArray("emoji");
                List<EmojiContent> list = new ArrayList<>();
                // The items != null check in the loop condition turns a group without an "emoji"
                // array into an empty group.
                for (int j = 0; items != null && j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    EmojiContent content = new EmojiContent();
                    content.position = j;
                    // Example: the third item of group "smileys" gets type "smileys_2" and
                    // position 2.
                    content.type = type + "_" + j;
                    content.content = item.optString("content");
                    // A missing minSdk reads as -1 and is always shown; minSdk 30 on an SDK 29
                    // device gives supportShow false.
                    int minSdk = item.optInt("minSdk", -1);
                    content.supportShow = (minSdk == -1 || minSdk <= Build.VERSION.SDK_INT);
                    list.add(content);
                }
                emojis.add(new Emoji(type, list));
            }
        } catch (Exception e) {
            // A failure partway through drops the groups already added, so the list stays empty
            // and the next load parses again.
            emojis.clear();
        }
    }
}
