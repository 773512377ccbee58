/*
 * Holds the keyboard's font, emoji and kaomoji data as one shared instance, and turns typed text
 * into the selected font's styled characters. loadData fills the three stores on a background
 * executor and then calls the registered Refresher callbacks. initialize loads fonts on the
 * calling thread and builds fontBeans. getFontsForLanguage filters fontBeans per language,
 * setSelectedByFont picks currentFont from them, and convertText reads currentFont. The selected
 * font, favorites, unlocked fonts and the recent-emoji count are read and saved through Analytics
 * keys, and listeners live in concurrent maps under caller-chosen ids.
 */
package app.fonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.room.util.f_2;

import compat.ColorCompat;
import app.diacritics.AccentTable;
import emojidata.EmojiStore;
import prefs.Analytics;
import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.common.utils.AppExecutors;
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils;
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;
import fonts.keyboard.fontboard.stylish.input.data.bean.Emoji;
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiContent;
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiShowBean;
import fonts.keyboard.fontboard.stylish.input.data.bean.Font;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FontEmojiManager {

    /**
     * 监听Font相关数据变化
     */
    public static abstract class FontListener {
        public void onStart() {
        }

        /**
         * Subclasses must implement this; the other callbacks default to doing nothing. Within
         * this class only onChanged is ever called, by notifyFontListeners.
         */
        public abstract void onFinished();

        public void onChanged() {
        }

        public void onKeyChanged(String key) {

        }
    }

    public final FontRepository fontStore = new FontRepository();
    public final KaomojiRepository kaomojiStore = new KaomojiRepository();
    /**
     * Emoji categories; buildEmojiBeans filters this store's lists in place, so the filtering is
     * seen by every later reader.
     */
    public final EmojiStore emojiStore = new EmojiStore(1);
    // 最近使用的表情个数
    public int recentEmojiCount = -1;

    // 数据是否已加载
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    // 字体的监听事件
    public final ConcurrentHashMap<String, FontListener> fontListeners = new ConcurrentHashMap<>();
    // 按键的监听事件
    public final ConcurrentHashMap<String, KeyListener> keyListeners = new ConcurrentHashMap<>();
    // 重刷界面
    public final ConcurrentHashMap<String, Refresher> refreshers = new ConcurrentHashMap<>();
    // Per-language caches, emptied by LanguageActivity when the app language changes
    public final ConcurrentHashMap<String, java.util.Collection<?>> entries = new ConcurrentHashMap<>();

    public ArrayList fonts;
    // 经过处理的字体数据
    public ArrayList<FontShowBean> fontBeans;
    // 收藏中的字体type
    public ArrayList<String> favorites;
    // 解锁的字体type
    public String unlockedFonts;
    public String fontsKey;

    // emoji分组
    public ArrayList emojiBeans;
    // 最近使用的表情key
    public String recentEmojiKeys;
    public String pendingKeys;
    /**
     * Cached selected font type; getSelectedFontType fills it lazily and setSelectedByFont
     * overwrites it.
     */
    public String selectedFont;
    /**
     * The font convertText applies; null leaves text unchanged.
     */
    public FontShowBean currentFont;

    /**
     * Guards loadData so that a second request made while the first is still running returns at
     * once.
     */
    public volatile boolean loading = false;

    /**
     * 表情布局中使用的icon id
     */
    @SuppressLint("ResourceType")
    public static int getEmojiIconRes(ContextThemeWrapper context, String type) {
        // Unknown, empty or null types keep this default, so they resolve to the recent icon.
        int[] attrs = new int[]{R.attr.emojiRecentIcon};
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "people":
                    attrs = new int[]{R.attr.emojiFaceIcon};
                    break;
                case "animal":
                    attrs = new int[]{R.attr.emojiPetIcon};
                    break;
                case "food":
                    attrs = new int[]{R.attr.emojiFoodIcon};
                    break;
                case "travel":
                    attrs = new int[]{R.attr.emojiTravelIcon};
                    break;
                case "activity":
                    attrs = new int[]{R.attr.emojiActivtyIcon};
                    break;
                case "object":
                    attrs = new int[]{R.attr.emojiObjectIcon};
                    break;
                case "symbol":
                    attrs = new int[]{R.attr.emojiSymbolsIcon};
                    break;
                case "flag":
                    attrs = new int[]{R.attr.emojiFlagsIcon};
                    break;
                case "recent":
                    attrs = new int[]{R.attr.emojiRecentIcon};
                    break;
            }
        }
        // Resolves the chosen theme attribute to a drawable id. If the theme does not define it,
        // R.drawable.ic_emoji_recent is used. The TypedArray must be recycled after the read.
        final TypedArray drawable = context.obtainStyledAttributes(attrs);
        int icon = drawable.getResourceId(0, R.drawable.ic_emoji_recent);
        drawable.recycle();
        return icon;
    }

    /**
     * 按当前字体转换文本
     */
    public final String convertText(final Context context, String text) {
        // A null font, an empty text, or the "normal"/"normal_ru" fonts (next check) return the
        // input unchanged.
        if (currentFont == null || currentFont.font == null || TextUtils.isEmpty(text)) {
            return text;
        }
        Font font = currentFont.font;
        if (!TextUtils.equals("normal", font.type) && !TextUtils
                .equals("normal_ru", font.type)) {
            // The language code chooses which per-language extra-symbol table of the font applies.
            String lang = LocaleUtils.getLanguageCode(context);
            StringBuilder sb = new StringBuilder();
            int length = text.length();
            char that;
            boolean isUpper;
            for (int i = 0; i < length; i++) {
                that = text.charAt(i);
                // Only ASCII a–z/A–Z and the basic Cyrillic ranges U+0430–U+044F/U+0410–U+042F
                // count as letters here; any other character takes the symbol/accent path below.
                if ((that >= 'a' && that <= 'z') || (that >= '\u0430' && that <= '\u044f') || (that
                        >= 'A' && that <= 'Z') || (that >= '\u0410' && that <= '\u042f')) {
                    isUpper = (that >= 'A' && that <= 'Z') || (that >= '\u0410' && that <= '\u042f');
                    // 大小写字母
                    String str = currentFont.getSymbolByCodeAndLanguageForMore(lang, that,
                            isUpper);
                    if (!TextUtils.isEmpty(str)) {
                        sb.append(str);
                        continue;
                    }
                    // The index into the font's alphabet is the offset from 'a' or 'A', e.g. 'c'
                    // gives 2 and 'C' gives 2 with isUpper set.
                    int code = that;
                    if (isUpper) {
                        code -= 'A';
                    } else {
                        code -= 'a';
                    }
                    // Fonts shown for Russian index their alphabet from Cyrillic а/А instead, e.g.
                    // 'б' (U+0431) gives 1.
                    if (!TextUtils.isEmpty(currentFont.font.showLangType)
                            && TextUtils
                            .equals(currentFont.font.showLangType,
                                    "russian")) {
                        if (isUpper) {
                            code = that - '\u0410';
                        } else {
                            code = that - '\u0430';
                        }
                    }
                    // A letter outside the font's alphabet (out-of-range index) is kept as typed.
                    String styled = currentFont.getFontText(code, isUpper);
                    sb.append(TextUtils.isEmpty(styled) ? String.valueOf(that) : styled);
                    continue;
                }

                // Non-letters first try the language's extra symbol for this character code.
                String moreSymbol = currentFont.getSymbolByCodeAndLanguageForMore(lang, that);
                if (!TextUtils.isEmpty(moreSymbol)) {
                    sb.append(moreSymbol);
                    continue;
                }

                // An accented capital is one whose lowercase form is in AccentTable.accentMap and
                // differs from itself; the lowercase form is passed to composeAccent with that
                // flag.
                isUpper = AccentTable.accentMap
                        .containsKey(Character.toLowerCase((int) that)) && (that != Character
                        .toLowerCase((int) that));
                // 变音字符
                String accent = AccentTable
                        .composeAccent(Character.toLowerCase((int) that), currentFont, isUpper);
                if (!TextUtils.isEmpty(accent)) {
                    sb.append(accent);
                } else {
                    // With neither a symbol nor an accent form, the original character is kept.
                    sb.append(that);
                }

            }
            if (sb.length() > 0) {
                text = sb.toString();
            }
        }
        return text;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which the JVM
     * does once and thread-safely.
     */
    public static final class SingletonHolder {
        public static final FontEmojiManager INSTANCE = new FontEmojiManager();
    }

    /** The same instance under the name most callers use. */
    public static final class Holder {
        /**
         * Both fields point at SingletonHolder.INSTANCE, so every access route shares one manager.
         */
        public static final FontEmojiManager INSTANCE = SingletonHolder.INSTANCE;
        public static final FontEmojiManager instance = SingletonHolder.INSTANCE;
    }

    /**
     * 解除监听
     */
    public final void unregister(final String id) {
        try {
            // An empty or null id is ignored; otherwise the id is removed from all three listener
            // maps, and missing entries are no-ops.
            if (TextUtils.isEmpty(id)) {
                return;
            }
            this.keyListeners.remove(id);
            this.fontListeners.remove(id);
            this.refreshers.remove(id);
        } catch (Exception e) {
            // Do Nothing
        }
    }

    /**
     * 获取Language字体Bean
     */
    public final ArrayList getFontsForLanguage(final Context context) {
        ArrayList list = new ArrayList();
        // Uses the language setting, unlike convertText, which uses the language code.
        final String lang = LocaleUtils.getLanguageSetting(context);
        final String selectedFont = getSelectedFontType(context);
        boolean selectedFlag = false;
        FontShowBean bean;
        if (fontBeans != null) {
            final int size = fontBeans.size();
            for (int i = 0; i < size; i++) {
                bean = fontBeans.get(i);
                if (bean == null || bean.font == null) {
                    continue;
                }
                // With the Russian setting only fonts tagged "russian" are shown; otherwise
                // untagged fonts plus those tagged with the current setting are shown.
                if (TextUtils.equals(lang, "russian")) {
                    if (TextUtils.equals(lang, bean.font.showLangType)) {
                        // Writes selected onto the shared beans, so the flags persist in fontBeans
                        // after this call.
                        bean.selected = TextUtils.equals(selectedFont, bean.font.type);
                        list.add(bean);
                        if (!selectedFlag) {
                            selectedFlag = bean.selected;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(bean.font.showLangType) || TextUtils
                            .equals(lang, bean.font.showLangType)) {
                        bean.selected = TextUtils.equals(selectedFont, bean.font.type);
                        list.add(bean);
                        if (!selectedFlag) {
                            selectedFlag = bean.selected;
                        }
                    }
                }
            }
        }
        // If the saved font is not in the filtered list, the first entry is flagged selected for
        // display; selectedFont itself is left unchanged.
        if (!selectedFlag && list.size() > 0) {
            ((FontShowBean) list.get(0)).selected = true;
        }
        return list;
    }

    /**
     * 获取选中的字体type
     */
    public final String getSelectedFontType(Context context) {
        if (TextUtils.isEmpty(selectedFont)) {
            // Lazy read from preferences, defaulting to "normal_ru" when the language is ru and
            // "normal" otherwise; the result is cached in the field.
            selectedFont = Analytics.getString(context, "selected_font",
                    LocaleUtils.isLanguage(context,
                            "ru") ? "normal_ru"
                            : "normal");
        }
        return selectedFont;
    }

    /**
     * 加载emoji/字体数据
     */
    public final void loadData(final Context context) {
        // Returns if a background load is already running.
        if (this.loading) {
            return;
        }
        // When all three stores already hold data, nothing is reloaded and refreshers run right
        // away on the caller's thread.
        if (this.fontStore.fonts.size() > 0 && kaomojiStore.kaomojis.size() > 0 && emojiStore.emojis.size() > 0) {
            this.loaded.set(true);
            notifyRefreshers();
            return;
        }
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // The synchronized check-and-set stops two queued tasks from both loading.
                synchronized ((FontEmojiManager.this)) {
                    if (loading) {
                        return;
                    }
                    loading = true;
                }
                try {
                    // The application context is used because the task may outlive the caller's
                    // context. The stores load in order, so an exception skips the stores after
                    // it.
                    fontStore.loadFonts(context.getApplicationContext());
                    emojiStore.load(context.getApplicationContext());
                    kaomojiStore.loadKaomojis(context.getApplicationContext());
                } catch (Exception e) {
                    // Do Nothing
                }
                // update status & refresh ui
                FontEmojiManager.this.loaded.set(true);
                // Refreshers run on the executor thread, before loading is cleared.
                notifyRefreshers();
                loading = false;
            }
        });
    }

    /**
     * 获取emoji分组
     *
     * @see EmojiShowBean
     */
    public final void buildEmojiBeans(ContextThemeWrapper context) {
        // Rebuilt from scratch on each call, replacing the previous list.
        emojiBeans = new ArrayList<>();
        EmojiShowBean showBean = new EmojiShowBean();
        List<EmojiContent> recent = new ArrayList<>();
        if (!TextUtils.isEmpty(recentEmojiKeys)) {
            String[] strings = recentEmojiKeys.split(",");
            EmojiContent content;
            for (String key : strings) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // key格式: type_index
                content = null;
                try {
                    String[] parts = key.split("_");
                    // Keys that do not split into exactly two parts are skipped, so a type
                    // containing "_" can never match here.
                    if (parts.length == 2) {
                        String type = parts[0];
                        int index = Integer.parseInt(parts[1]);
                        ArrayList all = emojiStore.emojis;
                        final int count = all.size();
                        for (int j = 0; j < count; j++) {
                            Emoji item = (Emoji) all.get(j);
                            if (item != null && TextUtils.equals(item.type, type)) {
                                // Takes the first category with this type. A bad index or a
                                // non-numeric part throws, and the catch below drops the key.
                                content = item.emojis.get(index);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    content = null;
                }
                if (content != null) {
                    recent.add(content);
                }
            }
        }
        Emoji re = new Emoji();
        re.type = "recent";
        re.emojis = recent;
        // The recent group is added even when empty, so it always sits at index 0.
        showBean.emoji = re;
        showBean.icon = getEmojiIconRes(context, "recent");
        emojiBeans.add(showBean);
        ArrayList emojis = emojiStore.emojis;
        Emoji emoji;
        final int size = emojis.size();
        for (int i = 0; i < size; i++) {
            emoji = (Emoji) emojis.get(i);
            if (emoji == null) {
                continue;
            }
            List<EmojiContent> emojiList = emoji.emojis;
            if (emojiList != null) {
                // Removes null, empty-content and supportShow-false items from the store's own
                // lists, not from copies.
                for (Iterator<EmojiContent> it = emojiList.iterator(); it.hasNext(); ) {
                    EmojiContent nextUser = it.next();
                    if (nextUser == null || TextUtils.isEmpty(nextUser.content)) {
                        it.remove();
                        continue;
                    }
                    if (!nextUser.supportShow) {
                        it.remove();
                    }
                }
            }
            if (emoji.emojis != null && emoji.emojis.size() > 0) {
                showBean = new EmojiShowBean();
                showBean.emoji = emoji;
                showBean.icon = getEmojiIconRes(context, emoji.type);
                // Only the category at store index 0 is flagged, and only when it survives
                // filtering.
                showBean.selected = i == 0;
                emojiBeans.add(showBean);
            }
        }
    }

    /**
     * 初始化最近使用个数
     *
     * @param height 表情区域可用高度，未知时使用默认值32
     */
    public final void computeRecentEmojiCount(ContextThemeWrapper context, int height) {
        try {
            // The assignment inside the condition loads the saved "emoji_recent_count"; either a
            // cached or a saved value ends the method.
            if (this.recentEmojiCount != -1 || (this.recentEmojiCount = Analytics
                    .getInt(context, -1, "emoji_recent_count"))
                    != -1) {
                return;
            }
            // An unknown height falls back to 32 and is not saved, so it will be measured again
            // later.
            if (height <= 0) {
                this.recentEmojiCount = 32;
                return;
            }
            // 计算剩余的数量
            final int MAX = 8;
            // Cell width: f_2.O(context) minus sixteen dp_7 margins, split across 8 columns.
            float item = (f_2.O(context) - context.getResources()
                    .getDimensionPixelSize(R.dimen.dp_7) * (MAX * 2)) * 1.0F / MAX;
            int paddingOffset = height - context.getResources()
                    .getDimensionPixelSize(R.dimen.dp_3);
            TextView emoji = new TextView(context);
            emoji.setLayoutParams(new LinearLayout.LayoutParams((int) item, LinearLayout.LayoutParams.WRAP_CONTENT) {
                {
                    gravity = Gravity.CENTER;
                }
            });
            emoji.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.sp_30));
            emoji.setTextColor(ColorCompat.getColor(context, R.color.black));
            int lineHeight = 0;
            // One sample emoji is laid out at the cell width to measure a row's height.
            String content = "\uD83E\uDD23";
            if (!TextUtils.isEmpty(content)) {
                lineHeight = new StaticLayout(content, emoji.getPaint(), (int) item,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).getHeight();
            }
            // Adds a dp_1 margin above and below to the measured row height.
            lineHeight += context.getResources().getDimensionPixelSize(R.dimen.dp_1) * 2;
            float last = paddingOffset % lineHeight * 1.0F / lineHeight;
            // Rows fit, plus one more if the leftover is at least 60% of a row, times 8 columns.
            // Example: offset 300, row 80 → 3 rows, leftover 60/80 = 0.75 → 4 rows → 32.
            this.recentEmojiCount = (paddingOffset / lineHeight + (last >= 0.6F ? 1 : 0)) * MAX;
            Analytics.putInt(context, this.recentEmojiCount, "emoji_recent_count");
        } catch (Exception e) {
            // Any failure, such as a zero row height in the division, also falls back to 32.
            this.recentEmojiCount = 32;
        }
    }

    /**
     * 加载Font
     */
    public final void loadFontBeans(final Context context) {
        // Builds fontBeans only once; later calls return even if fonts have loaded since.
        if (this.fontBeans != null) {
            return;
        }
        String ft = Analytics
                .getString(context, "font_favorites", "");
        this.favorites = new ArrayList();
        if (!TextUtils.isEmpty(ft)) {
            String[] strings = ft.split(",");
            // A trailing comma from getFavoritesString yields no empty entry, since String.split
            // drops trailing empty strings.
            this.favorites.addAll(Arrays.asList(strings));
        }
        this.fontBeans = new ArrayList();
        ArrayList fonts = this.fontStore.fonts;
        boolean selected;
        // This local holds a type string and shadows the currentFont field, which is not assigned
        // here.
        final String currentFont = getSelectedFontType(context);
        if (fonts != null) {
            FontShowBean showBean;
            int count = fonts.size();
            for (int i = 0; i < count; i++) {
                Font font = (Font) fonts.get(i);
                if (font == null) {
                    continue;
                }
                showBean = new FontShowBean(font);
                selected = TextUtils.equals(currentFont, font.type);
                showBean.selected = selected;
                showBean.isFavorite = showBean.font != null && this.favorites != null
                        && this.favorites.contains(showBean.font.type);
                // Every bean is marked non-VIP here.
                showBean.isVip = false;
                this.fontBeans.add(showBean);
            }
        }
    }

    /**
     * 初始化
     */
    public final void initialize(final Context context) {
        try {
            // Loads fonts synchronously on the caller's thread so that loadFontBeans has data to
            // wrap; any exception is swallowed.
            this.fontStore.loadFonts(context);
            this.unlockedFonts = Analytics
                    .getString(context, "font_unlock", "");
            this.loadFontBeans(context);
        } catch (Exception e) {
            // Do Nothing
        }
    }

    /**
     * 刷新界面
     */
    public final void notifyRefreshers() {
        try {
            // ConcurrentHashMap iteration tolerates registrations during the loop, but an
            // exception from one refresher stops the rest.
            final Collection<Refresher> values = this.refreshers.values();
            for (Refresher value : values) {
                value.refresh();
            }
        } catch (Exception e) {
            // Do Nothing
        }
    }

    /**
     * 字体状态发生更改
     */
    public final void notifyFontListeners(final FontShowBean item) {
        try {
            final Collection<FontListener> values = this.fontListeners.values();
            for (FontListener value : values) {
                if (value == null) {
                    continue;
                }
                value.onChanged();
            }
        } catch (Exception e) {
            // Do Nothing
        }
    }

    /** Makes the font of this type the keyboard's font and saves it (the font picker). */
    public final void setSelectedByFont(Context context, String type) {
        // Saved to the field and preferences first, so getSelectedFontType returns the new type
        // even if no bean matches.
        selectedFont = type;
        Analytics.saveString(context, "selected_font", type);
        if (fontBeans != null) {
            for (FontShowBean bean : fontBeans) {
                if (bean != null && bean.font != null && TextUtils.equals(type, bean.font.type)) {
                    // If several beans share the type, the last one wins. If none matches,
                    // currentFont keeps its previous value.
                    currentFont = bean;
                }
            }
        }
        notifyFontListeners(currentFont);
    }

    /**
     * 收藏的数据String
     */
    public final String getFavoritesString() {
        final ArrayList favorites = this.favorites;
        final StringBuilder sb = new StringBuilder();
        if (favorites != null) {
            final int favSize = favorites.size();
            String temp;
            for (int i = 0; i < favSize; i++) {
                temp = (String) favorites.get(i);
                if (TextUtils.isEmpty(temp)) {
                    continue;
                }
                // Every entry is followed by a comma, e.g. ["a","b"] gives "a,b,"; an empty list
                // gives "".
                sb.append(temp).append(",");
            }
        }
        return sb.toString();
    }

    // 按键改变
    public interface KeyListener {

        void onKey(String key);
    }

    // 控件刷新
    public interface Refresher {

        void refresh();
    }
}
