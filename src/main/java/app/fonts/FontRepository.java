/*
 * Parses the bundled "content/fonts_json" asset into Font objects and keeps them in fonts, which
 * doubles as the cache: loadFonts returns early once the list is non-empty. Entries whose minSdk
 * exceeds the device SDK are skipped. Alphabet arrays go through parseStringArray, and the
 * per-language extra symbols go through parseMoreSymbols.
 */
package app.fonts;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import assets.AssetUtils;

import fonts.keyboard.fontboard.stylish.input.data.bean.Font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 字体Repo
 */
public final class FontRepository {

    public final ArrayList fonts = new ArrayList();

    /**
     * optString turns missing or null elements into empty strings. A null array throws inside the
     * try, and the method returns null.
     */
    public static String[] parseStringArray(final JSONArray array) {
        try {
            final int count = array.length();
            final String[] results = new String[count];
            for (int i = 0; i < count; i++) {
                results[i] = array.optString(i);
            }
            return results;
        } catch (Exception e) {
            // Do Nothing
        }
        return null;
    }

    /**
     * Builds language → (Integer code → String[]), e.g. {"ru":{"5":["x"]}} gives
     * map.get("ru").get(5) = ["x"]. A non-numeric inner key throws, so the whole result is null.
     * Non-object languages and non-array values are skipped.
     */
    public static HashMap parseMoreSymbols(final JSONObject moreSymbols) {
        if (moreSymbols != null) {
            try {
                HashMap<Integer, String[]> emojiForMore;
                HashMap map = new HashMap();
                Iterator<String> it = moreSymbols.keys();
                String lang;
                JSONObject langObj;
                Iterator<String> innerIt;
                String index;
                JSONArray mores;
                while (it.hasNext()) {
                    lang = it.next();
                    langObj = moreSymbols.optJSONObject(lang);
                    if (langObj == null) {
                        continue;
                    }
                    innerIt = langObj.keys();
                    while (innerIt.hasNext()) {
                        index = innerIt.next();
                        if (TextUtils.isEmpty(index)) {
                            continue;
                        }
                        mores = langObj.optJSONArray(index);
                        if (mores == null) {
                            continue;
                        }
                        emojiForMore = (HashMap<Integer, String[]>) map.get(lang);
                        if (emojiForMore == null) {
                            emojiForMore = new HashMap<>();
                            map.put(lang, emojiForMore);
                        }
                        emojiForMore.put(Integer.valueOf(index), parseStringArray(mores));
                    }
                }
                return map;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final void loadFonts(final Context context) {
        final ArrayList list = this.fonts;
        try {
            // Already loaded: nothing is re-read.
            if (list.size() > 0) {
                return;
            }
            String json = AssetUtils
                    .readAssetString(context.getAssets(), "content/fonts_json");
            JSONArray array = new JSONArray(json);
            final int length = array.length();
            JSONObject item;
            JSONArray lowercase;
            JSONArray uppercase;
            Font font;
            for (int i = 0; i < length; i++) {
                item = array.optJSONObject(i);
                // A non-object array element makes item null, so this line throws and the loop
                // ends; fonts added before it stay in the list.
                int minSdk = item.optInt("minSdk", -1);
                // -1 marks "no minimum"; any other value above the running SDK excludes the font.
                if (minSdk != -1 && minSdk > Build.VERSION.SDK_INT) {
                    continue;
                }
                lowercase = item.optJSONArray("lowercase");
                uppercase = item.optJSONArray("uppercase");
                font = new Font();
                font.type = item.optString("type");
                font.name = item.optString("name");
                font.fontName = item.optString("font_name");
                font.status = 0;
                font.isLowercase = item.optBoolean("isLowercase", false);
                font.showLangType = item.optString("showLangType");
                font.boardXml = item.optString("boardXml");
                if (lowercase != null) {
                    font.lowercase = parseStringArray(lowercase);
                }
                if (uppercase != null) {
                    font.uppercase = parseStringArray(uppercase);
                }
                // Missing or invalid "moreSymbol" data leaves moreSymbols null.
                font.moreSymbols = parseMoreSymbols(item.optJSONObject("moreSymbol"));
                list.add(font);
            }
        } catch (Exception e) {
            // Do Nothing
        }
    }
}
