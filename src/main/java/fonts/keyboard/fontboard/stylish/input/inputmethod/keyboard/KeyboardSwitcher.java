/*
 * Keeps one shared keyboard controller that builds the input view, loads the key layout and keeps
 * key labels and shift state in step with the chosen font, theme and locale. refreshThemeContext
 * decides whether the styled context must be rebuilt, clearing the layout caches when it is.
 * createInputView then inflates and wires the panel views through the PanelController in
 * viewHolder. loadKeyboard builds a KeyboardLayoutSet from that context and primes keyboardState
 * and localeManager. applyFontToKeyboard and buildKeyTexts rewrite key labels and long-press keys
 * for the current font, while onKeyEvent, setCursorPosition and saveKeyboardState drive and record
 * the state machine. fontsKeyboard, viewHolder, keyboardState and keyboardSettings are read
 * without null checks, so they must be assigned before these methods run.
 */
package fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.ai.AIContentViewGroup;
import fonts.keyboard.fontboard.stylish.ai.AiEntranceView;
import fonts.keyboard.fontboard.stylish.ai.AiGuideView;
import fonts.keyboard.fontboard.stylish.ai.network.CoroutineExtensionKt;
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel;
import fonts.keyboard.fontboard.stylish.common.utils.AppUtils;
import fonts.keyboard.fontboard.stylish.common.utils.AdCardHolder;
import fonts.keyboard.fontboard.stylish.common.utils.BackgroundUtils;
import fonts.keyboard.fontboard.stylish.common.utils.LazyFactory;
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils;
import fonts.keyboard.fontboard.stylish.common.utils.ThreadUtils;
import fonts.keyboard.fontboard.stylish.common.utils.VersionUtils;
import fonts.keyboard.fontboard.stylish.diytheme.ThemeStorage;
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper;
import fonts.keyboard.fontboard.stylish.input.FontsKeyboard;
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;
import fonts.keyboard.fontboard.stylish.input.data.bean.Font;
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.KeyboardDefaults;
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.LatinKeyboardHolder;
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.utils.ResourceUtils;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.internal.KeyboardKey;

import app.serial.LazyInitializer;
import R6.d_2;
import accents.DiacriticPair;
import app.fonts.FontEmojiManager;
import keyevent.KeyEventData;
import keystate.KeyboardLocaleState;
import keystate.KeyboardStateMachine;
import app.diacritics.AccentTable;
import app.diacritics.ActionClickListener;
import app.diacritics.AiPanelAction;
import app.diacritics.AiTextAction;
import app.diacritics.ReplaceTextCallback;
import app.diacritics.DiacriticMaps;
import app.diacritics.DrawableColorProvider;
import app.diacritics.FontListCallback;
import panel.FontListener;
import app.diacritics.GuideDismissCallback;
import app.diacritics.KaomojiTapAction;
import panel.KeyListener;
import app.diacritics.NoOpClickListener;
import app.diacritics.PanelViewClick;
import app.diacritics.PanelController;
import panel.RefreshCallback;
import app.diacritics.SuggestionCallback;
import app.diacritics.SuggestionListener;
import app.diacritics.UiColorCallback;
import prefs.Preferences;
import prefs.ThemeStore;
import suggestion.ClipboardSettings;
import suggestion.SuggestionManager;
import shiftstate.ShiftTracker;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.reflect.o_2;

public final class KeyboardSwitcher {
    /**
     * The single shared instance; every method works on the fields below, so all callers see the
     * same view, layout set and state machine.
     */
    public static final KeyboardSwitcher instance = new KeyboardSwitcher();
    public FontsKeyboard fontsKeyboard;
    /**
     * Set only at the end of createInputView from the freshly inflated root; it stays null until
     * the first input view exists, which getCurrentKeyboard and getKeyboardType guard against.
     */
    public MainKeyboardView keyboardView;
    public KeyboardLayoutSet layoutSet;
    public PanelController viewHolder;
    public KeyboardStateMachine keyboardState;
    public LatinKeyboardHolder keyboardSettings;

    /**
     * Styled context used to inflate views and build layouts; it stays null until the first
     * refreshThemeContext call, which treats null as a reason to rebuild.
     */
    public ContextThemeWrapper themeContext;

    /**
     * The theme last applied by refreshThemeContext, compared with the requested theme to detect a
     * theme switch.
     */
    public KeyboardTheme keyboardTheme;

    /**
     * Language seen on the previous refresh; it starts null, so the first refresh counts as a
     * language change unless the current language is also null.
     */
    public String lastLanguage;

    /**
     * Receives the preferred locale and the app's resource package name each time loadKeyboard
     * succeeds.
     */
    public final KeyboardLocaleState localeManager = new KeyboardLocaleState();

    /**
     * Becomes true once createInputView has returned a root view; nothing here sets it back to
     * false.
     */
    public boolean inputViewCreated = false;

    public final KeyboardLayout getCurrentKeyboard() {
        if (keyboardView != null) {
            return keyboardView.getKeyboard();
        }
        return null;
    }

    /**
     * Maps the current layout's element id to a keyboard type: 1 gives 1, 2 gives 5, 3 or 4 give
     * 3, anything else or no keyboard gives 0. applyFontToKeyboard repeats this mapping inline, so
     * both must change together.
     */
    public final int getKeyboardType() {
        KeyboardLayout kbd = getCurrentKeyboard();
        if (kbd == null) {
            return 0;
        }
        int curKeyboardType = kbd.id.elementId;
        if (curKeyboardType == 1) {
            return 1;
        } else if (curKeyboardType == 2) {
            return 5;
        } else if (curKeyboardType == 3 || curKeyboardType == 4) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Builds the long-press keys for a key in the current font. It looks up the language's table
     * in DiacriticMaps.variantsByLanguage, then the entry for the key's lower-case character.
     * "normal" fonts get the entry's variants, and other fonts get the key's own label joined with
     * each fallback. Any missing context, language, table or entry returns the key's existing
     * moreKeys unchanged.
     */
    public final KeyboardKey[] buildKeyTexts(Key key, FontShowBean fontShowBean, boolean isUpperCase) {
        Context context = viewHolder.context;
        // Before createInputView has given the holder a context, there is no locale to look up, so
        // the key keeps its current long-press keys.
        if (context == null) {
            return key.moreKeys;
        }
        Locale locale = LocaleUtils.getLocaleOrDefault(context);
        String language = locale.getLanguage();
        String langTag = LocaleUtils.normalizeLanguageCode(language);
        LinkedHashMap map = DiacriticMaps.variantsByLanguage;
        if (TextUtils.isEmpty(langTag) || map == null) {
            return key.moreKeys;
        }
        // The language table is keyed by the lower-cased, normalized language code, so "EN" and
        // "en" reach the same table.
        Map charMaps = (Map) map.get(langTag.toLowerCase());
        if (charMaps == null) {
            return key.moreKeys;
        }
        // Lower-casing lets shifted and unshifted keys share one entry; the char is boxed to a
        // Character on lookup, so the table's keys must be Characters for a match.
        char lowerCode = (char) Character.toLowerCase(key.code);
        DiacriticPair pair = (DiacriticPair) charMaps.get(lowerCode);
        if (fontShowBean != null) {
            Font font = fontShowBean.font;
            if (font != null) {
                String type = font.type;
                // Only the "normal" and "normal_ru" font types use the plain diacritic variants;
                // styled fonts fall through to the fallback path below, which builds on the
                // already styled label.
                if ((TextUtils.equals(type, "normal") || TextUtils.equals(type, "normal_ru")) && pair != null) {
                    List<String> variants = pair.variants;
                    if (variants != null && variants.size() > 0) {
                        // num starts at the full size and drops by one for each variant that turns
                        // into "SS", so it ends as the count of entries worth keeping.
                        KeyboardKey[] texts = new KeyboardKey[variants.size()];
                        int num = variants.size();
                        int count = variants.size();
                        for (int i = 0; i < count; i++) {
                            String variant = variants.get(i);
                            // Upper-casing goes through String.toUpperCase, which can lengthen a
                            // string; for example "ß" becomes "SS".
                            if (isUpperCase) {
                                variant = variant.toUpperCase();
                            }
                            // A variant that comes out as "SS" gets an empty placeholder and is
                            // counted out, so the popup does not offer a two-letter key in upper
                            // case.
                            if (TextUtils.equals("SS", variant)) {
                                num--;
                                texts[i] = new KeyboardKey("");
                            } else {
                                texts[i] = new KeyboardKey(variant);
                            }
                        }
                        // Placeholders are packed out only when at least one appeared; for example
                        // variants [a, ß, b] in upper case give [A, "", B] with num 2, which
                        // becomes [A, B].
                        if (num != variants.size()) {
                            KeyboardKey[] newTexts = new KeyboardKey[num];
                            int index = 0;
                            for (KeyboardKey keyboardKey : texts) {
                                if (!TextUtils.isEmpty(keyboardKey.label)) {
                                    newTexts[index] = keyboardKey;
                                    index++;
                                }
                            }
                            return newTexts;
                        }
                        return texts;
                    }
                }
            }
        }
        // Reached for non-normal fonts, for a null font or bean, and for normal fonts whose entry
        // has no variants.
        if (pair == null) {
            return key.moreKeys;
        }
        List<String> fallbacks = pair.fallbacks;
        if (fallbacks == null || fallbacks.size() <= 0) {
            return key.moreKeys;
        }
        KeyboardKey[] texts = new KeyboardKey[fallbacks.size()];
        int count = fallbacks.size();
        for (int i = 0; i < count; i++) {
            String fallback = fallbacks.get(i);
            // Each fallback is appended to the key's current label, which applyFontToKeyboard has
            // already restyled; a label "a" with fallbacks ["1", "2"] gives keys "a1" and "a2".
            texts[i] = new KeyboardKey(key.label + fallback);
        }
        return texts;
    }

    /**
     * Rewrites the labels of every key in kbd in place for the given font, then rebuilds
     * long-press keys for keys that already had some. A null font or an empty key list leaves the
     * layout untouched. Any exception ends the pass, so keys handled before it keep their new
     * labels.
     */
    public static void applyFontToKeyboard(KeyboardSwitcher keyboardSwitcher, KeyboardLayout kbd, FontShowBean fontShowBean) {
        try {
            List<Key> keys = kbd.keys;
            if (fontShowBean != null) {
                if (keys != null) {
                    if (keys.size() > 0) {
                        int curKeyboardType = kbd.id.elementId;
                        int type;
                        if (curKeyboardType == 1) {
                            type = 1;
                        } else if (curKeyboardType == 2) {
                            type = 5;
                        } else if (curKeyboardType == 3 || curKeyboardType == 4) {
                            type = 3;
                        } else {
                            type = 0;
                        }
                        // Element ids 1 to 4, which map to types 1, 3 and 5, draw letters in upper
                        // case; only type 0 stays lower case.
                        boolean isUpperCase = type == 1 || type == 3 || type == 5;
                        ContextThemeWrapper context = keyboardSwitcher.themeContext;
                        // The language comes from themeContext, so it follows the locale override
                        // applied when that context was built.
                        String language = LocaleUtils.getLanguageCode(context);
                        boolean isTr = TextUtils.equals("tr", language); // 土耳其语下大写的 i 显示为 İ
                        int size = keys.size();
                        for (int i = 0; i < size; i++) {
                            Key key = keys.get(i);
                            if (key != null) {
                                // Latin a to z index the font by offset from 'a', so 'c' gives 2.
                                // Cyrillic а to я index it by offset from 'а', 0 to 31. Letters
                                // outside both ranges, including ё, go through AccentTable
                                // instead.
                                int code = Character.toLowerCase(key.code);
                                if (code < 'a' || code > 'z') {
                                    if (code < 'а' || code > 'я') {
                                        // A character without a composed form gives an empty
                                        // label, and the key keeps whatever label it had.
                                        String label = AccentTable.composeAccent(code, fontShowBean, isUpperCase);
                                        if (!TextUtils.isEmpty(label)) {
                                            key.label = label;
                                        }
                                    } else {
                                        key.label = fontShowBean.getFontText(code - 'а', isUpperCase);
                                    }
                                } else {
                                    // In Turkish, the upper-case "i" key shows İ, and its code is
                                    // changed as well so the typed character matches the label.
                                    if (isTr && TextUtils.equals("i", key.tag) && isUpperCase) {
                                        key.code = 304;
                                        key.label = "İ";
                                    } else {
                                        key.label = fontShowBean.getFontText(code - 'a', isUpperCase);
                                    }
                                }
                                // This language-specific override runs after all the branches
                                // above and uses the key's code, which may just have been changed
                                // to 304, so it can replace any label chosen earlier.
                                String label = fontShowBean.getSymbolByCodeAndLanguageForMore(language, key.code, isUpperCase);
                                if (!TextUtils.isEmpty(label)) {
                                    key.label = label;
                                }
                                // Only keys that already carry long-press keys get them rebuilt;
                                // keys without them are left without.
                                KeyboardKey[] keysMore = key.moreKeys;
                                if (keysMore != null && keysMore.length > 0) {
                                    // 字体切换
                                    key.moreKeys = keyboardSwitcher.buildKeyTexts(key, fontShowBean, isUpperCase);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the layout set for the given editor from themeContext, so a theme refresh must have
     * run first. The size comes from resources, with the stored height scaled when the height
     * setting has changed; for example, a base of 600 px at scale 0.8 gives 480, truncated by the
     * int cast. Afterwards the state machine gets the screen size and layout mode, and
     * localeManager gets the preferred locale.
     */
    public final void loadKeyboard(EditorInfo editorInfo, ClipboardSettings clipboardSettings, int sWidth, int sHeight) {
        KeyboardLayoutSet.KeyboardLayoutBuilder builder = new KeyboardLayoutSet.KeyboardLayoutBuilder(themeContext, editorInfo);
        Resources resources = themeContext.getResources();
        int width = ResourceUtils.getDefaultKeyboardWidth(themeContext, true);
        // 设置默认键盘的宽高
        int height = ResourceUtils.getKeyboardHeight(resources, ThemeStore.getInstance().getKeyboardHeight(themeContext));
        boolean isKeyboardHeightChange = clipboardSettings.keyboardHeightChanged;
        if (isKeyboardHeightChange) {
            height = (int) (height * clipboardSettings.keyboardHeightScale);
        }
        builder.setKeyboardSize(width, height);
        // Defaults set on LatinKeyboardHolder.overrideDefaults take priority; the holder's own
        // defaults are used only when no override exists.
        KeyboardDefaults defaults = LatinKeyboardHolder.overrideDefaults;
        if (defaults == null) {
            defaults = keyboardSettings.defaults;
        }
        builder.setDefaults(defaults);
        builder.setContext(themeContext);
        // Two settings objects take part here: the parameter supplies key preview, voice input and
        // height scaling, while the service's current settings decide whether a language switch
        // key may appear.
        ClipboardSettings currentSettings = fontsKeyboard.settingsManager.settings;
        boolean keyPreview = clipboardSettings.keyPreviewEnabled;
        KeyboardLayoutSet.LayoutParams layoutParams = builder.params;
        layoutParams.keyPreview = keyPreview;
        // 是否显示切换输入法的按键
        boolean enable = false;
        // enable is used only as the fallback when the window has no token; with a token, the
        // system's answer below replaces it.
        if ((currentSettings.languageSwitchKeyEnabled)) {
            final LatinKeyboardHolder instance = LatinKeyboardHolder.instance;
            instance.init();
            if ((currentSettings.includeOtherImes)) {
                // When other input methods count, the whole enabled list is checked; otherwise
                // only this input method's info is checked, and any failure while fetching it
                // turns the key off.
                enable = instance.hasMultipleEnabled(((InputMethodManager) instance.imeManager.service).getEnabledInputMethodList(), false);
            } else {
                try {
                    enable = instance.hasMultipleEnabled(Collections.singletonList(instance.getCurrentInputMethodInfo()), false);
                } catch (Exception e) {
                    enable = false;
                }
            }
        }
        FontsKeyboard inputMethodService = fontsKeyboard;
        IBinder token = inputMethodService.getWindow().getWindow().getAttributes().token;
        // With a window token, the input method manager decides whether to offer switching to the
        // next input method, and the settings-based value is ignored.
        layoutParams.showLanguageSwitch = token != null
                ? ((InputMethodManager) inputMethodService.keyboardHolder.imeManager.service).shouldOfferSwitchingToNextInputMethod(token)
                : enable;
        layoutParams.voiceInput = clipboardSettings.voiceInputEnabled;

        // layoutSet is assigned before the state machine runs, so it keeps the new set even if the
        // steps below throw a KeyboardLayoutSetException, which is only logged.
        layoutSet = builder.build();
        try {
            keyboardState.onLoadKeyboard(sWidth, sHeight, layoutSet.params.mode);
            final Locale preferredLocale = LocaleUtils.getLocaleOrDefault(themeContext);
            Context mThemeContext = themeContext;
            Resources res = mThemeContext.getResources();
            // The package name comes from the application's label resource id, which ties the
            // locale state to this app's resources.
            localeManager.setLocale(preferredLocale, res, res.getResourcePackageName((mThemeContext.getApplicationInfo().labelRes)));
        } catch (final KeyboardLayoutSet.KeyboardLayoutSetException e) {
            Log.w("KeyboardSwitcher", "loading keyboard failed: " + e.mKeyboardId, e.getCause());
        }
    }

    /**
     * Creates a fresh input view: it releases the old keyboard view, refreshes the themed context,
     * resets the panel holder, inflates and binds the layout, and applies the theme background. It
     * may show the AI guide once, registers font, key and refresh listeners, wires every panel
     * control and starts loading fonts. It returns the root hidden, with keyboardView pointing at
     * the new view inside it.
     */
    public final View createInputView(Context context) {
        com.google.android.lib.core.log.file.FileLog.e("keyboard create input view");
        // The old view is released and its cache cleared before any new view replaces the
        // reference.
        if (keyboardView != null) {
            keyboardView.release();
            keyboardView.cache.clear();
        }
        KeyboardTheme keyboardTheme = KeyboardTheme.getKeyboardTheme(context);
        // The refresh runs before inflating so the inflater below uses the newly styled context;
        // its boolean result is not needed here because a new view is built anyway.
        refreshThemeContext(context, keyboardTheme);

        PanelController holder = viewHolder;
        ContextThemeWrapper mThemeContext = themeContext;
        // Panel flags are reset so the new view starts on the plain keyboard with no panel open,
        // and fonts is cleared so the list is loaded again further down.
        holder.fontShowing = false;
        holder.kaomojiShowing = false;
        holder.emojiShowing = false;
        holder.selectedTab = 0;
        holder.aaShowing = false;
        holder.rateShowing = false;
        holder.fonts = null;
        holder.firstLoad = true;
        holder.context = mThemeContext;
        LayoutInflater inflater = LayoutInflater.from(mThemeContext);
        holder.rootView = inflater.inflate(R.layout.fonts_keyboard_layout, null);
        holder.keyboardView = (MainKeyboardView) holder.rootView.findViewById(R.id.keyboard_view);
        ImageView keyboardBg = holder.rootView.findViewById(R.id.fonts_keyboard_bg);
        holder.keyboardBg = keyboardBg;
        holder.fontRecyclerView = holder.rootView.findViewById(R.id.font_recycler_view);
        holder.fontBackImg = holder.rootView.findViewById(R.id.font_back_img);
        holder.kaomojiRecyclerView = holder.rootView.findViewById(R.id.kaomoji_recycler_view);
        holder.kaomojiCloseImg = holder.rootView.findViewById(R.id.kaomoji_close_img);
        holder.kaomojiViewPager = holder.rootView.findViewById(R.id.kaomoji_view_pager);
        holder.fontLayout = holder.rootView.findViewById(R.id.font_cs);
        holder.kaomojiLayout = holder.rootView.findViewById(R.id.kaomoji_cs);
        holder.keyboardDeleteImg = holder.rootView.findViewById(R.id.keyboard_delete_img);
        holder.kaomojiLine = holder.rootView.findViewById(R.id.kaomoji_line);
        holder.emojiCloseImg = holder.rootView.findViewById(R.id.emoji_close_img);
        holder.emojiLayout = holder.rootView.findViewById(R.id.emoji_cs);
        holder.emojiViewPager = holder.rootView.findViewById(R.id.emoji_view_pager);
        holder.emojiRecyclerView = holder.rootView.findViewById(R.id.emoji_recycler_view);
        holder.selectFontTv = holder.rootView.findViewById(R.id.select_font_tv);
        holder.emojiEntrance = holder.rootView.findViewById(R.id.emoji_entrance);
        holder.emojiDeleteImg = holder.rootView.findViewById(R.id.emoji_delete_img);
        holder.rateLayout = holder.rootView.findViewById(R.id.rate_cs);
        holder.rateTitle = holder.rootView.findViewById(R.id.rate_title);
        holder.rateNo = holder.rootView.findViewById(R.id.rate_no);
        holder.rateYes = holder.rootView.findViewById(R.id.rate_yes);
        holder.suggestionStripView = holder.rootView.findViewById(R.id.fonts_suggestion_strip_view);
        holder.suggestCloseIm = holder.rootView.findViewById(R.id.suggest_close_im);
        holder.topLayout = holder.rootView.findViewById(R.id.top_cs);
        holder.aaContentView = holder.rootView.findViewById(R.id.aa_content_view);
        holder.aaContentTop = holder.rootView.findViewById(R.id.aa_content_top);
        holder.aaContentCloseIv = holder.rootView.findViewById(R.id.aa_content_close_iv);
        holder.aaTopSettingBg = holder.rootView.findViewById(R.id.aa_top_setting_bg);
        holder.aaTopRightTv = holder.rootView.findViewById(R.id.aa_top_right_tv);
        holder.aiEntranceView = holder.rootView.findViewById(R.id.ai_entrance_view);
        holder.aiContentView = holder.rootView.findViewById(R.id.ai_content_view_group);
        holder.fullContainer = holder.rootView.findViewById(R.id.fl_full_container);
        holder.newThemesBannerStub = holder.rootView.findViewById(R.id.layout_banner_new_themes);
        // Set only after every view lookup above has been assigned to the holder.
        holder.viewsBound = true;
        holder.keyboardSetting = ThemeStore.getInstance().getKeyboardSetting(holder.context);
        holder.keyboardHeight = ThemeStore.getInstance().getKeyboardHeight(holder.context);
        // The daily-use font event is sent at most once; onKeyEvent reads this flag and stores it
        // back under the same key.
        holder.fontChangeEventPublished = Preferences.getBoolean(holder.context, "publish_change_font_event", false);
        holder.themeId = KeyboardTheme.getKeyboardTheme(holder.context).themeId;
        Context themedContext = holder.context;
        ThemeModel themeModel = ThemeStorage.getCurrentTheme(themedContext);
        holder.themeModel = themeModel;
        // A stored theme model takes the custom-background path; without one, the background comes
        // from the built-in theme's style.
        if (themeModel != null) {
            // Only custom theme models get the separate top bar background.
            if (themeModel.isCustom()) {
                View topView = holder.topLayout;
                if (topView != null) {
                    topView.setBackgroundResource(R.drawable.bg_keyboard_top);
                }
            }
            // Brightness is applied to the background image view before the image itself is
            // loaded.
            BackgroundUtils.INSTANCE.applyBrightness(holder.themeModel.getBackground().getBrightness(), keyboardBg);
            String backgroundImage = holder.themeModel.getBackground().getBackgroundImage();
            ImageView imageView = keyboardBg;
            Integer blurry = holder.themeModel.getBackground().getBlurry();
            UiColorCallback colorCallback = new UiColorCallback(holder, 0);
            if (imageView != null) {
                // A failure while loading the custom background is logged, and the view then runs
                // without that image.
                try {
                    BackgroundUtils.INSTANCE.loadImageWithCallbacks(themedContext, backgroundImage, imageView,
                            (kotlin.jvm.functions.Function0) new AdCardHolder(blurry, imageView, themedContext, colorCallback, 0), (kotlin.jvm.functions.Function0) new LazyFactory(1));
                } catch (Exception e) {
                    Log.e("customTheme", String.valueOf(e.getMessage()));
                }
            }
        } else {
            // For a built-in theme, the AI entrance follows the theme's dark flag, and the
            // starting color passed on below is chosen by that flag.
            KeyboardTheme keyTheme = KeyboardTheme.fromId(holder.themeId);
            holder.aiEntranceView.setDarkUI(keyTheme.isDark);
            int color = keyTheme.isDark ? Color.BLACK : Color.WHITE;
            Context styleContext = holder.context;
            int[] indices = {R.attr.viewBackground};
            // Reads the viewBackground attribute from the theme's style; a style that does not
            // define it gives no drawable and no color work.
            TypedArray array = styleContext.obtainStyledAttributes(keyTheme.styleId, indices);
            final Drawable drawable =
                    array.getIndexCount() > 0 ? array.getDrawable(0) : null;
            // The TypedArray is recycled right after the drawable is read, before any async work
            // uses it.
            array.recycle();
            if (drawable != null) {
                // 异步获取背景色
                CoroutineExtensionKt.runAsync(new DrawableColorProvider(drawable, color), new UiColorCallback(holder, 1));
            }
        }

        MyIabHelper.refresh();

        // 展示AI Guide
        Context context1 = holder.context;
        long appVersion = VersionUtils.getAppVersion(context1);
        long openCode = AppUtils.getOpenCode(context1);
        // The AI guide shows only when the open code is below 36, the installed version is newer
        // than the open code and the flag is still set; for example, open code 30 with version 40
        // shows it. The flag is then cleared, so it appears once.
        if (openCode < 36 && appVersion > openCode && Preferences.getBoolean(context1, "need_show_ai_guide", true)) {
            o_2.M(context1, "ai_entrance", "guide");
            holder.aiEntranceView.setInGuide(true);
            AiGuideView aiGuideView = new AiGuideView(context1);
            aiGuideView.update();
            aiGuideView.setClickable(true);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The guide fills the full container with MATCH_PARENT in both directions and is
            // clickable, so touches stop at it until GuideDismissCallback handles them.
            holder.fullContainer.addView(aiGuideView, layoutParams);
            aiGuideView.setOnClick((kotlin.jvm.functions.Function1) new GuideDismissCallback(holder, aiGuideView));
            Preferences.putBoolean(context1, "need_show_ai_guide", false);
        }

        holder.keyboardView.post(new com.bumptech.glide.load.engine.b_2(holder, 2));
        FontEmojiManager fontEmojiManager = FontEmojiManager.SingletonHolder.INSTANCE;
        FontListener fontListener = new FontListener(holder);
        // All three registrations use the same tag, so each new input view replaces the previous
        // one's listeners in the manager maps instead of adding more.
        final String TAG_TAB_KEYBOARD_PAGE = "keyboard_page";
        try {
            fontEmojiManager.fontListeners.put(TAG_TAB_KEYBOARD_PAGE, fontListener);
        } catch (Exception ignored) {
        }
        KeyListener keyListener = new KeyListener(holder);
        try {
            fontEmojiManager.keyListeners.put(TAG_TAB_KEYBOARD_PAGE, keyListener);
        } catch (Exception ignored) {
        }

        FontEmojiManager refreshManager = FontEmojiManager.SingletonHolder.INSTANCE;
        RefreshCallback refreshCallback = new RefreshCallback(holder);
        try {
            if (!TextUtils.isEmpty(TAG_TAB_KEYBOARD_PAGE)) {
                refreshManager.refreshers.put(TAG_TAB_KEYBOARD_PAGE, refreshCallback);
            }
        } catch (Exception ignored) {
        }

        holder.fontBackImg.setOnClickListener(new PanelViewClick(holder, 3));
        holder.kaomojiCloseImg.setOnClickListener(new ActionClickListener(holder, 3));
        holder.emojiCloseImg.setOnClickListener(new PanelViewClick(holder, 4));
        holder.selectFontTv.setOnClickListener(new PanelViewClick(holder, 0));
        // One touch handler serves both delete buttons, so deletes behave the same from the
        // keyboard and the emoji panel.
        PanelController.TouchHandler touchHandler = holder.deleteTouchHandler;
        holder.keyboardDeleteImg.setOnTouchListener(touchHandler);
        holder.emojiDeleteImg.setOnTouchListener(touchHandler);
        holder.rateNo.setOnClickListener(new ActionClickListener(holder, 0));
        holder.rateYes.setOnClickListener(new PanelViewClick(holder, 1));
        holder.rateLayout.setOnClickListener(new NoOpClickListener());
        holder.suggestCloseIm.setOnClickListener(new ActionClickListener(holder, 1));
        holder.suggestionStripView.setOnShowSuggestionListener(new SuggestionListener(holder));
        holder.emojiEntrance.setEmojiClick(new LazyInitializer(holder, 12));
        holder.emojiEntrance.setKaomojiClick(new KaomojiTapAction(holder, 0));
        holder.aaContentCloseIv.setOnClickListener(new PanelViewClick(holder, 2));
        holder.aaContentView.setItemBlock((kotlin.jvm.functions.Function1) new d_2(holder, 16));
        holder.aaTopSettingBg.setOnClickListener(new ActionClickListener(holder, 2));
        AiEntranceView aiEntranceView = holder.aiEntranceView;
        AiPanelAction aiPanelAction = new AiPanelAction(holder, 0);
        aiEntranceView.setOnAiEnter((kotlin.jvm.functions.Function0) aiPanelAction);
        holder.aiEntranceView.setOnAiExit((kotlin.jvm.functions.Function0) new AiTextAction(holder, 0));
        holder.aiEntranceView.setOnAiActionSelect((kotlin.jvm.functions.Function1) new SuggestionCallback(holder, 0));
        AIContentViewGroup aIContentViewGroup = holder.aiContentView;
        aIContentViewGroup.setOnApply((kotlin.jvm.functions.Function1) new ReplaceTextCallback(holder));
        AiEntranceView aiEntranceView1 = holder.aiEntranceView;
        AiTextAction aiTextAction = new AiTextAction(holder, 1);
        aiEntranceView1.setInputText((kotlin.jvm.functions.Function0) aiTextAction);
        holder.aiContentView.setInputText((kotlin.jvm.functions.Function0) aiTextAction);
        holder.aiContentView.setFullContainer((kotlin.jvm.functions.Function0) new AiPanelAction(holder, 1));
        holder.aiContentView.setBackToKeyboard((kotlin.jvm.functions.Function1) new SuggestionCallback(holder, 1));

        fontEmojiManager.loaded.get();
        // fonts was cleared above, so the font list is loaded asynchronously here and handed to
        // FontListCallback.
        if (holder.fonts == null) {
            CoroutineExtensionKt.runAsync(
                    new AiPanelAction(holder, 2), new FontListCallback(holder)
            );
        }
        try {
            // Formats the rating title with the app name; if formatting fails, the layout's own
            // text stays.
            TextView textView = holder.rateTitle;
            textView.setText(holder.context.getString(2132017323, holder.context.getString(R.string.app_name)));
        } catch (Exception ignored) {
        }
        holder.emojiEntrance.setCustomClick(new KaomojiTapAction(holder, 1));
        View root = holder.rootView;
        // This is the same view the holder bound earlier, and it becomes the switcher's
        // keyboardView so getCurrentKeyboard reads from it.
        MainKeyboardView keyboardView = root.findViewById(R.id.keyboard_view);
        this.keyboardView = keyboardView;
        keyboardView.setHardwareAcceleratedDrawingEnabled(false);
        // Key actions go straight to the input method service.
        keyboardView.setKeyboardActionListener(fontsKeyboard);
        // The root is returned invisible; nothing in this method makes it visible.
        viewHolder.rootView.setVisibility(View.INVISIBLE);
        inputViewCreated = true;
        return root;
    }

    /**
     * Applies one key event to the state machine in two steps, then may record first-time font
     * use. A primary code of -1 means the alternate code is used instead. The switch state then
     * moves: in state 1 a printable non-space key or -4 moves it to 2 unless emoji mode is on; in
     * state 2 space or newline switch back from symbols. In state 3, -3 returns to 0 in alphabet
     * mode or 1 otherwise, and in state 4, -1 moves to 1.
     */
    public final void onKeyEvent(int code, int defaultCode, final KeyEventData keyData) {
        final KeyboardStateMachine keyboardState = this.keyboardState;
        int keyCode = keyData.code;
        int processedCode;
        if (-1 == keyCode) {
            processedCode = keyData.altCode;
        } else {
            processedCode = keyCode;
        }
        // 1. Update the keyboard shift state.
        switch (keyboardState.switchState) {
            case 1:
                // Codes of 32 and above except space count as typing; newline (10) is below 32 and
                // is excluded by that test anyway, so only -4 gets in among the negative codes.
                // For example, 'a' (97) in state 1 moves to state 2, and a following space (32)
                // switches back from symbols.
                if (!keyboardState.emojiMode && processedCode != 32 && processedCode != 10 && (processedCode >= 32 ||
                        (processedCode == Key.CODE_OUTPUT_TEXT))
                ) {
                    keyboardState.switchState = 2;
                }
                break;
            case 2:
                if (processedCode == 32 ||
                        processedCode == 10) {
                    keyboardState.switchBackFromSymbols(code, defaultCode);
                    // After switching back, the altered-state flag is cleared so the next key is
                    // read from the restored layout.
                    keyboardState.inAlteredState = false;
                }
                break;
            case 3:
                if (processedCode == Key.CODE_SWITCH_ALPHA_SYMBOL) {
                    if (keyboardState.alphabetMode) {
                        keyboardState.switchState = 0;
                    } else {
                        keyboardState.switchState = 1;
                    }
                }
                break;
            case 4:
                if (processedCode == Key.CODE_SHIFT) {
                    keyboardState.switchState = 1;
                }
                break;
            default:
                break;
        }
        // 2. Update keyboard shift, caps, alpha-mode and sub-mode state.
        if (processedCode >= 32) {
            keyboardState.updateShiftState(code, defaultCode);
        } else if (processedCode == Key.CODE_EMOJI) {
            keyboardState.toggleMode();
        } else if (processedCode == Key.CODE_ALPHA_FROM_EMOJI) {
            keyboardState.resetState(code, defaultCode);
        }
        PanelController panelController = viewHolder;
        if (panelController != null) {
            FontEmojiManager fontEmojiManager = FontEmojiManager.SingletonHolder.INSTANCE;
            FontShowBean fontShowBean = fontEmojiManager.currentFont;
            // Runs only until the first letter is typed while a font is selected; the flag is then
            // set in memory and in preferences, so later keys skip this block.
            if (!panelController.fontChangeEventPublished) {
                if (fontShowBean != null && (Character.isLetter(keyCode) || (keyCode >= 65 && keyCode <= 90) ||
                        (keyCode >= 97 && keyCode <= 122) || keyCode == 252 || keyCode == 246 ||
                        keyCode == 228)) {
                    panelController.fontChangeEventPublished = true;
                    String hasChangeFont = "publish_change_font_event";
                    Preferences.putBoolean(panelController.context, hasChangeFont, true);
                    // The event label is "daily use_" plus the font type, for example "daily
                    // use_normal"; a font bean without a font gives just "daily use_".
                    StringBuilder builder = new StringBuilder("daily use_");
                    String type = "";
                    Font font = fontShowBean.font;
                    if (font != null) {
                        type = font.type;
                    }
                    builder.append(type);
                    o_2.L(panelController.context, "keyboard", builder.toString());
                }
            }
        }
    }


    /**
     * The second argument is stored as recapitalizeMode, and both values go to updateShiftState as
     * a pair, the same way onKeyEvent passes code and defaultCode.
     */
    public final void setCursorPosition(final int cursorX, final int cursorY) {
        final KeyboardStateMachine keyboardState = this.keyboardState;
        keyboardState.recapitalizeMode = cursorY;
        keyboardState.updateShiftState(cursorX, cursorY);
    }

    /**
     * Copies the current mode and shift into the state machine's snapshot and marks it valid;
     * nothing is saved while no keyboard is loaded.
     */
    public final void saveKeyboardState() {
        if (getCurrentKeyboard() != null) {
            final KeyboardStateMachine keyboardState = this.keyboardState;
            boolean isAlphabetShifted = keyboardState.alphabetMode;
            final KeyboardStateMachine.Snapshot snapshot = keyboardState.savedState;
            snapshot.alphabetMode = isAlphabetShifted;
            snapshot.emojiMode = keyboardState.emojiMode;
            if (isAlphabetShifted) {
                final ShiftTracker tracker = keyboardState.shiftTracker;
                // In alphabet mode, shift comes from the tracker: tracker state 3 is saved as mode
                // 2, any other non-zero state as 1, and 0 as 0. In symbols mode, only whether
                // symbols are shifted is saved, as 1 or 0.
                snapshot.shiftLocked = tracker.isLocked();
                snapshot.shiftMode = tracker.state == 3 ? 2 : (tracker.state != 0 ? 1 : 0);
            } else {
                snapshot.shiftLocked = keyboardState.shiftLocked;
                snapshot.shiftMode = keyboardState.symbolsShifted ? 1 : 0;
            }
            snapshot.valid = true;
        }
    }

    /**
     * Hands font loading to SdkInitCallback on the shared serial executor, so requests run one at
     * a time in submission order, away from the caller. The view and settings are captured at the
     * moment of the call, and any exception while submitting is ignored.
     */
    public final void loadFontsAsync(int index, boolean hasSelect) {
        try {
            ClipboardSettings settings = SuggestionManager.instance.settings;
            MainKeyboardView view = keyboardView;
            SdkInitCallback sdkInitCallback = new SdkInitCallback(this, index, hasSelect, view, settings);
            ThreadUtils.serialExecutor.execute(sdkInitCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds and installs the input view only when refreshThemeContext reports a change and a
     * keyboard view already exists; otherwise the current view stays.
     */
    public final void updateKeyboardTheme(final Context context) {
        boolean themeUpdated = refreshThemeContext(context, KeyboardTheme.getKeyboardTheme(context));
        com.google.android.lib.core.log.file.FileLog.e("keyboard updateKeyboardTheme themUpdated: " + themeUpdated);
        if (themeUpdated && keyboardView != null) {
            // Force to refresh the input view
            fontsKeyboard.setInputView(createInputView(context));
        }
    }

    /**
     * Rebuilds themeContext when there is none yet or when the theme model, language, keyboard
     * theme, orientation or default display differs from what the current context reflects. It
     * returns true after rebuilding and clearing both layout caches, so the next build does not
     * reuse layouts made for the old context. displayMetricsChanged is only logged and does not
     * cause a rebuild on its own.
     */
    public final boolean refreshThemeContext(final Context context, KeyboardTheme currentTheme) {
        ThemeModel themeModel = ThemeStorage.getCurrentTheme(context);
        // Theme models are compared with equals; exactly one being null also counts as a change,
        // while both null counts as no change.
        ThemeModel mainKeyboardView = keyboardView == null ? null : keyboardView.getThemeModel();
        boolean isThemeModelChanged = false;
        if (themeModel == null && mainKeyboardView == null) {
            isThemeModelChanged = false;
        } else if (themeModel == null || mainKeyboardView == null) {
            isThemeModelChanged = true;
        } else if (!mainKeyboardView.equals(themeModel)) {
            isThemeModelChanged = true;
        }
        String currentLanguage = LocaleUtils.getCurrentLanguage(context);
        boolean isLanguageChanged = false;
        if (!TextUtils.equals(lastLanguage, currentLanguage)) {
            isLanguageChanged = true;
            // lastLanguage is updated while checking, so the same language change is reported only
            // once.
            lastLanguage = currentLanguage;
        }

        // 键盘主题实际没有更新，只是获取当前键盘的主题，如果有配置变化，需更新键盘主题
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        final Display newDisplay = displayManager.getDisplay(0);
        Display currentDisplay = null;
        if (themeContext != null) {
            currentDisplay = ((DisplayManager) themeContext.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0);
        }
        // A null keyboardTheme never counts as a theme change here; the first call still rebuilds
        // because themeContext is null.
        final boolean keyboardThemeChanged = keyboardTheme != null && !keyboardTheme.equals(currentTheme);
        final boolean orientationChanged = themeContext != null
                && themeContext.getResources().getConfiguration().orientation
                != context.getResources().getConfiguration().orientation;
        final boolean displayMetricsChanged = themeContext != null
                && !themeContext.getResources().getDisplayMetrics().equals(context.getResources().getDisplayMetrics());
        // The display is compared with the one seen through the old context; with no old context,
        // currentDisplay is null, so any display counts as changed.
        final boolean displayChanged = newDisplay != null && !newDisplay.equals(currentDisplay);
        if (themeContext == null || keyboardThemeChanged || orientationChanged || displayChanged || isThemeModelChanged || isLanguageChanged) {
            com.google.android.lib.core.log.file.FileLog.e("keyboard" + ": mThemeContext is null:" + (themeContext == null) + " isThemeModelChanged:" + isThemeModelChanged + " isLanguageChanged:" + isLanguageChanged +
                    " keyboardThemeChanged:" + keyboardThemeChanged + " orientationChanged:" + orientationChanged + " displayMetricsChanged:" + displayMetricsChanged + " displayChanged:" + displayChanged);
            keyboardTheme = currentTheme;

            // The new wrapper applies the theme's style and the locale override configuration,
            // which applyFontToKeyboard later reads the language from.
            final ContextThemeWrapper keyboardThemeContext = new ContextThemeWrapper(context, currentTheme.styleId);
            keyboardThemeContext.applyOverrideConfiguration(LocaleUtils.getOverrideConfiguration(context));
            themeContext = keyboardThemeContext;

            // Cached keyboards and layout sets were built from the previous context, so both are
            // emptied before the next load.
            KeyboardLayoutSet.keyboardCache.clear();
            KeyboardLayoutSet.LayoutSetCache.entries.clear();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each constant carries a keyboard id; HIDDEN and OTHER share -1, so the id alone does not
     * tell those two apart.
     */
    public enum KeyboardSwitchState {
        HIDDEN(-1),
        SYMBOLS_SHIFTED(6),
        EMOJI(10),
        OTHER(-1);
        final int mKeyboardId;
        KeyboardSwitchState(int keyboardId) {
            mKeyboardId = keyboardId;
        }
    }
}
