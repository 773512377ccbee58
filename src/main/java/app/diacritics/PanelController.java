package app.diacritics;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.fonts.FontEmojiManager;
import app.fonts.picker.EmojiCategoryAdapter;
import app.fonts.picker.EmojiGroupAdapter;
import app.fonts.picker.FontListAdapter;
import app.fonts.picker.KaomojiAdapter;
import app.fonts.picker.KaomojiGroupAdapter;
import fonts.keyboard.fontboard.stylish.ai.AIContentViewGroup;
import fonts.keyboard.fontboard.stylish.ai.AiEntranceView;
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel;
import fonts.keyboard.fontboard.stylish.input.FontsKeyboard;
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiShowBean;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardSwitcher;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView;
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.suggestions.SuggestionStripView;
import fonts.keyboard.fontboard.stylish.view.EmojiEntranceView;
import fonts.keyboard.fontboard.stylish.view.KeyboardAaContentView;

import java.util.ArrayList;
import java.util.List;

import prefs.Analytics;

/**
 * The views of the keyboard's input view and which panel shows: mode 0 the keys, 1 kaomoji,
 * 2 emoji; the "Aa" panel, the AI panel and the banners lie over them. KeyboardSwitcher binds the
 * views in createInputView; the listeners in app.diacritics and app.fonts.picker drive the panels.
 */
public final class PanelController {
    public final FontsKeyboard inputService;

    public Context context;
    public View rootView;
    public MainKeyboardView keyboardView;
    public ImageView keyboardBg;
    public RecyclerView fontRecyclerView;
    public View fontBackImg;
    public RecyclerView kaomojiRecyclerView;
    public View kaomojiCloseImg;
    public ViewPager2 kaomojiViewPager;
    public View fontLayout;
    public View kaomojiLayout;
    public View keyboardDeleteImg;
    public View kaomojiLine;
    public View emojiCloseImg;
    public View emojiLayout;
    public ViewPager2 emojiViewPager;
    public RecyclerView emojiRecyclerView;
    public TextView selectFontTv;
    public EmojiEntranceView emojiEntrance;
    public View emojiDeleteImg;
    public View rateLayout;
    public TextView rateTitle;
    public View rateNo;
    public View rateYes;
    public SuggestionStripView suggestionStripView;
    public View suggestCloseIm;
    public View topLayout;
    public KeyboardAaContentView aaContentView;
    public View aaContentTop;
    public View aaContentCloseIv;
    public View aaTopSettingBg;
    public TextView aaTopRightTv;
    public AiEntranceView aiEntranceView;
    public AIContentViewGroup aiContentView;
    public FrameLayout fullContainer;
    public View newThemesBannerStub;

    /** A view the new-themes banner lines up with, when the layout has one. */
    public View targetView;
    public boolean scrollHintVisible;

    public boolean fontShowing;
    public boolean kaomojiShowing;
    public boolean emojiShowing;
    public int selectedTab;
    public boolean aaShowing;
    public boolean rateShowing;
    public List fonts;
    public boolean firstLoad;
    public boolean viewsBound;
    public int keyboardSetting;
    public int keyboardHeight;
    public boolean fontChangeEventPublished;
    public int themeId;
    public ThemeModel themeModel;
    public int mode;
    public boolean isLoaded;
    public int pageIndex;
    public boolean aiLoading;
    public int retryCount;

    public FontListAdapter fontAdapter;
    public KaomojiAdapter kaomojiAdapter;
    public KaomojiGroupAdapter groupAdapter;
    public EmojiGroupAdapter emojiGroupAdapter;

    public final TouchHandler deleteTouchHandler = new TouchHandler(this);

    public PanelController(FontsKeyboard inputService) {
        this.inputService = inputService;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The letter keys. */
    public void setInputVisible(boolean visible) {
        if (keyboardView != null) {
            keyboardView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setLetterPanelVisible(boolean visible) {
        setInputVisible(visible);
    }

    /** The kaomoji panel. */
    public void setFontsVisible(boolean visible) {
        kaomojiShowing = visible;
        show(kaomojiLayout, visible);
    }

    public void setToolPanelVisible(boolean visible) {
        setFontsVisible(visible);
    }

    public void setEmojiPanelVisible(boolean visible) {
        emojiShowing = visible;
        show(emojiLayout, visible);
        if (visible && emojiGroupAdapter == null) {
            buildEmojiPanel();
        }
    }

    /**
     * Builds the emoji pages (Recent first, from the "emoji_recent" keys) and the category strip
     * (share first), keeps the two in step, and opens the first non-empty page.
     */
    private void buildEmojiPanel() {
        if (emojiViewPager == null) {
            return;
        }
        FontEmojiManager manager = FontEmojiManager.Holder.INSTANCE;
        manager.emojiStore.load(context);
        if (manager.emojiBeans == null) {
            manager.recentEmojiKeys = Analytics.getString(context, "emoji_recent", "");
            manager.computeRecentEmojiCount((ContextThemeWrapper) context, emojiViewPager.getHeight());
            manager.buildEmojiBeans((ContextThemeWrapper) context);
        }
        EmojiGroupAdapter groupAdapter = new EmojiGroupAdapter();
        groupAdapter.beans = manager.emojiBeans;
        groupAdapter.listener = new EmojiPanelListener(this);
        emojiGroupAdapter = groupAdapter;
        emojiViewPager.setAdapter(groupAdapter);

        final EmojiCategoryAdapter categoryAdapter = new EmojiCategoryAdapter();
        ArrayList categories = new ArrayList();
        EmojiShowBean share = new EmojiShowBean();
        share.showType = 1;
        categories.add(share);
        categories.addAll(manager.emojiBeans);
        categoryAdapter.beans = categories;
        categoryAdapter.listener = new EmojiCategoryListener(this);
        if (emojiRecyclerView != null) {
            emojiRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            emojiRecyclerView.setAdapter(categoryAdapter);
        }
        emojiViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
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
        emojiViewPager.setCurrentItem(recentEmpty && manager.emojiBeans.size() > 1 ? 1 : 0, false);
    }

    /** The AI panel under the name SuggestionCallback uses: it shows the feature picked in the AI strip. */
    public AIContentViewGroup getSuggestionView() {
        return aiContentView;
    }

    public void setAiVisible(boolean visible) {
        show(aiContentView, visible);
    }

    public void setAiLoading(boolean loading) {
        aiLoading = loading;
    }

    /** The font strip in the top bar; shown, it is the keys' page again (mode 0, the keys shown). */
    public void setPanelVisible(boolean visible) {
        fontShowing = visible;
        show(fontLayout, visible);
        if (visible) {
            mode = 0;
            setInputVisible(true);
        }
    }

    public void setBannerVisible(boolean visible) {
        show(newThemesBannerStub, visible);
    }

    /** Shows the panel of the current mode and hides the others. */
    public void refreshPanel() {
        setFontsVisible(mode == 1);
        setEmojiPanelVisible(mode == 2);
        show(rateLayout, rateShowing);
    }

    public void refreshLayout() {
        refreshPanel();
    }

    /** Redraws the keys in the chosen font. */
    public void refreshKeys() {
        if (keyboardView != null && keyboardView.getKeyboard() != null) {
            KeyboardSwitcher.applyFontToKeyboard(KeyboardSwitcher.instance, keyboardView.getKeyboard(),
                    FontEmojiManager.SingletonHolder.INSTANCE.currentFont);
            keyboardView.invalidate();
        }
    }

    /** Back to the keys: the "Aa" panel and the suggestion strip close, and the panels follow the mode. */
    public void resetPanel() {
        aaShowing = false;
        show(aaContentView, false);
        show(suggestionStripView, false);
        show(suggestCloseIm, false);
        refreshPanel();
    }

    /**
     * Closes the "Aa" panel back to the keys (its close button lands here), then shows the AI actions
     * in the top bar while AI is on (setAiLoading(true)), else hides them.
     */
    public void startAi() {
        if (aaShowing) {
            aaShowing = false;
            show(aaContentView, false);
            show(aaContentTop, false);
            setInputVisible(true);
        }
        if (aiEntranceView == null) {
            return;
        }
        if (aiLoading) {
            aiEntranceView.showAiActions();
        } else {
            aiEntranceView.hideAiActions();
        }
    }

    /** The fonts of the font strip for the keyboard's language (the saved font selected); kept in fonts. */
    public List currentText() {
        fonts = FontEmojiManager.Holder.INSTANCE.getFontsForLanguage(context);
        return fonts;
    }

    public void onKaomojiShown() {
        scrollHintVisible = false;
        updateScrollHint();
    }

    /** The line under the kaomoji groups shows while they are scrolled. */
    public void updateScrollHint() {
        if (kaomojiLine != null) {
            kaomojiLine.setVisibility(scrollHintVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setRetryCount(int count) {
        retryCount = count;
    }

    /** Scrolls the font strip to the chosen font once the list is shown, and draws the keys in that font. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && fontRecyclerView != null && fontAdapter != null) {
            fontRecyclerView.scrollToPosition(fontAdapter.selectedPosition);
            refreshKeys();
        }
    }

    /** Opens the app for an action of the keyboard's panels ("goto_theme_action", "show_feed_back_action", "show_rate_action"). */
    public void sendAction(String action) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.putExtra("action", action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            if (inputService != null) {
                inputService.requestHideSelf(0);
            }
        } catch (Exception ignored) {
        }
    }

    /** Closes the suggestion strip and shows the keys again. */
    public static void reloadPanel(PanelController pc) {
        pc.resetPanel();
        pc.setInputVisible(true);
        pc.refreshPanel();
    }

    /** Restyles the keys with the font at index of the font strip. */
    public static void applyFont(PanelController pc, int index) {
        KeyboardSwitcher.instance.loadFontsAsync(index, true);
    }

    /** The emoji category strip's owner. */
    public static final class EmojiCategoryListener {
        public final PanelController panel;

        public EmojiCategoryListener(PanelController panel) {
            this.panel = panel;
        }
    }

    /** The emoji pages' owner. */
    public static final class EmojiPanelListener {
        public final PanelController panel;

        public EmojiPanelListener(PanelController panel) {
            this.panel = panel;
        }
    }

    /** The delete buttons: one delete on touch, then repeated while held. */
    public static final class TouchHandler implements View.OnTouchListener {
        private static final long REPEAT_START_MS = 400L;
        private static final long REPEAT_MS = 60L;
        public final PanelController panel;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable repeat = new Runnable() {
            @Override
            public void run() {
                panel.inputService.deleteBackward();
                handler.postDelayed(this, REPEAT_MS);
            }
        };

        public TouchHandler(PanelController panel) {
            this.panel = panel;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    panel.inputService.deleteBackward();
                    handler.postDelayed(repeat, REPEAT_START_MS);
                    v.setPressed(true);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(repeat);
                    v.setPressed(false);
                    return true;
                default:
                    return true;
            }
        }
    }
}
