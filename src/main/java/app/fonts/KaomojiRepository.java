/*
 * Parses the bundled "content/kaomoji_json" asset into KaomojiBean groups of Kaomoji items and
 * looks items up by key. Each item's key is its group type, "_", then its position in the JSON
 * array. loadKaomojis fills kaomojis once, and findKaomoji searches that list.
 */
package app.fonts;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import assets.AssetUtils;

import fonts.keyboard.fontboard.stylish.input.data.bean.Kaomoji;
import fonts.keyboard.fontboard.stylish.input.data.bean.KaomojiBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 颜文字Repo
 */
public final class KaomojiRepository {

    public final ArrayList kaomojis = new ArrayList();

    /**
     * The key must split on "_" into exactly two parts. The group is found by its type, then the
     * item whose type equals the whole key, e.g. "happy_3". A group type containing "_" can never
     * be found.
     */
    public final Kaomoji findKaomoji(final String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            String[] keys = key.split("_");
            if (keys.length != 2) {
                return null;
            }
            String type = keys[0];
            KaomojiBean bean;
            List<Kaomoji> emoji;
            ArrayList emojis = this.kaomojis;
            Kaomoji item;
            final int size = emojis.size();
            for (int i = 0; i < size; i++) {
                bean = (KaomojiBean) emojis.get(i);
                if (bean == null) {
                    continue;
                }
                if (TextUtils.equals(bean.type, type)) {
                    emoji = bean.kaomojis;
                    if (emoji != null) {
                        for (Iterator<Kaomoji> it = emoji.iterator(); it.hasNext(); ) {
                            item = it.next();
                            if (TextUtils.equals(item.type, key)) {
                                return item;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Do Nothing
        }
        return null;
    }

    public final void loadKaomojis(final Context context) {
        final ArrayList list = this.kaomojis;
        try {
            // Already loaded: nothing is re-read.
            if (list.size() > 0) {
                return;
            }
            String json = AssetUtils
                    .readAssetString(context.getAssets(), "content/kaomoji_json");
            JSONArray emojis = new JSONArray(json);
            final int length = emojis.length();

            JSONObject item;
            KaomojiBean bean;
            JSONArray mojis;
            ArrayList<Kaomoji> kaomojis;
            JSONObject child;
            int mojiSize;
            Kaomoji ka;
            for (int i = 0; i < length; i++) {
                item = emojis.optJSONObject(i);
                int minSdk = item.optInt("minSdk", -1);
                // Groups and single items whose minSdk is above the running SDK are both skipped.
                if (minSdk != -1 && minSdk > Build.VERSION.SDK_INT) {
                    continue;
                }
                bean = new KaomojiBean();
                bean.type = item.optString("type");
                bean.name = item.optString("name");
                // 表情列表
                mojis = item.optJSONArray("moji");
                kaomojis = new ArrayList();
                // A group without a "moji" array throws here, which ends parsing; groups added
                // before it stay in the list.
                mojiSize = mojis.length();
                for (int j = 0; j < mojiSize; j++) {
                    child = mojis.optJSONObject(j);
                    int sdk = child.optInt("minSdk", -1);
                    if (sdk != -1 && sdk > Build.VERSION.SDK_INT) {
                        continue;
                    }
                    ka = new Kaomoji();
                    ka.status = 0;
                    ka.content = child.optString("content");
                    // j is the position in the JSON array, not in the filtered list, so keys stay
                    // stable when earlier items are skipped by minSdk, e.g. the fourth entry is
                    // always "happy_3".
                    ka.type = bean.type + "_" + j;
                    kaomojis.add(ka);
                }
                bean.kaomojis = kaomojis;
                list.add(bean);
            }
        } catch (Exception e) {
            // Do Nothing
        }
    }
}
