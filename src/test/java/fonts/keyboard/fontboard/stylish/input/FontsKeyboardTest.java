package fonts.keyboard.fontboard.stylish.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aiserver.AiServer;
import app.diacritics.PanelController;
import app.fonts.FontEmojiManager;
import fonts.keyboard.fontboard.stylish.AppTestRunner;
import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.ai.AiActivity;
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils;
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel;
import fonts.keyboard.fontboard.stylish.diytheme.ThemeStorage;
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity;
import fonts.keyboard.fontboard.stylish.home.activity.KeyboardHeightActivityInstance;
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;
import fonts.keyboard.fontboard.stylish.input.data.AaContentRepository;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.Key;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardSwitcher;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView;
import prefs.Analytics;
import quota.AiQuota;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The input method as the system runs it: the service is created, its input view made and started
 * on a real EditText's connection, and keys and panels are pressed through the keyboard's own views.
 */
@RunWith(AppTestRunner.class)
public class FontsKeyboardTest {
    private FontsKeyboard keyboard;
    private EditText field;
    private int editorAction;

    /**
     * The keyboard types a tapped key into the editor, in the font chosen in the font strip.
     * Shift capitalises one letter; shift tapped twice is caps lock, until shift is tapped again.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void tappedKeyArrivesInTheChosenFont() throws Exception {
        MainKeyboardView view = start("bold");
        // The keys show the saved font from the start.
        assertEquals("\uD835\uDC21", key(view, "h").label);

        tap(view, "h");
        tap(view, "i");
        int plain = shiftKeyColor(view);
        tap(view, "shift");
        // The shift key is lit while the letters are upper case.
        assertTrue(plain != shiftKeyColor(view));
        tap(view, "a");
        tap(view, "b");
        tap(view, "shift");
        tap(view, "shift");
        assertTrue(plain != shiftKeyColor(view));
        tap(view, "c");
        tap(view, "d");
        tap(view, "shift");
        tap(view, "e");

        // Bold h i A b C D e.
        assertEquals("\uD835\uDC21\uD835\uDC22\uD835\uDC00\uD835\uDC1B\uD835\uDC02\uD835\uDC03\uD835\uDC1E",
                field.getText().toString());
    }

    /** Long-press accents, space, the symbols page, delete and the editor's action on enter. */
    @Test
    public void keysEditTheFieldAndEnterRunsTheAction() throws Exception {
        MainKeyboardView view = start("normal");

        tap(view, "h");
        Key e = key(view, "e");
        // Held, the key shows its accents (DiacriticMaps, English) above it; sliding to the second picks é.
        float y = e.y + e.height / 2f;
        touch(view, MotionEvent.ACTION_DOWN, e.x + e.width / 2f, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(view, MotionEvent.ACTION_MOVE, e.x + e.width * 1.5f, y - e.height);
        touch(view, MotionEvent.ACTION_UP, e.x + e.width * 1.5f, y - e.height);
        tap(view, 32);
        tap(view, Key.CODE_SWITCH_ALPHA_SYMBOL);
        tap(view, "1");
        tap(view, "2");
        tap(view, Key.CODE_DELETE);
        assertEquals("hé 1", field.getText().toString());

        tap(view, '\n');
        assertEquals(EditorInfo.IME_ACTION_SEARCH, editorAction);
    }

    /** The font strip has room at start (the AI row folded, no grammar tip); a font tapped in it is saved and restyles what is typed next. */
    @Test
    public void fontStripTapChangesTheTypedFont() throws Exception {
        MainKeyboardView view = start("normal");
        PanelController panel = KeyboardSwitcher.instance.viewHolder;
        assertEquals(View.GONE, panel.aiEntranceView.findViewById(R.id.hsv_ai_actions).getVisibility());
        assertEquals(View.GONE, panel.aiEntranceView.findViewById(R.id.ll_ai_tip).getVisibility());
        List<?> fonts = panel.fontAdapter.fontList;
        int index = 0;
        while (!"bold".equals(((FontShowBean) fonts.get(index)).font.type)) {
            index++;
        }
        Object bold = fonts.get(index);
        panel.fontRecyclerView.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.font_tv).performClick();
        waitFor(() -> FontEmojiManager.Holder.INSTANCE.currentFont == bold);
        ShadowLooper.idleMainLooper();

        tap(view, "h");

        assertEquals("\uD835\uDC21", field.getText().toString());
        assertEquals("bold", Analytics.getString(RuntimeEnvironment.getApplication(), "selected_font", ""));
    }

    /** The emoji button opens the emoji panel; a tapped emoji is typed and kept in Recent; close shows the keys again. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void emojiPanelTypesTheTappedEmoji() throws Exception {
        start("normal");
        PanelController panel = KeyboardSwitcher.instance.viewHolder;
        panel.emojiEntrance.findViewById(R.id.emoji_img).performClick();
        layout();

        assertEquals(View.VISIBLE, panel.emojiLayout.getVisibility());
        // The picked category's pill shows beside its icon (5dp in, halfway down its cell); an unpicked one's is clear
        java.util.Map<Boolean, Integer> beside = new java.util.HashMap<>();
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        for (int i = 0; i < panel.emojiRecyclerView.getChildCount(); i++) {
            View cell = panel.emojiRecyclerView.getChildAt(i);
            View image = cell.findViewById(R.id.emoji_category_img);
            if (image != null) {
                Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
                cell.draw(new android.graphics.Canvas(drawn));
                beside.put(image.isSelected(), drawn.getPixel((int) (5 * dp), cell.getHeight() / 2));
            }
        }
        assertEquals(2, beside.size());
        assertNotEquals(beside.get(true), beside.get(false));
        TextView emoji = firstWithText(panel.emojiViewPager, R.id.emoji_content_tv);
        emoji.performClick();

        assertEquals(emoji.getText().toString(), field.getText().toString());
        assertFalse(Analytics.getString(RuntimeEnvironment.getApplication(), "emoji_recent", "").isEmpty());
        panel.emojiCloseImg.performClick();
        assertEquals(View.GONE, panel.emojiLayout.getVisibility());
        assertEquals(View.VISIBLE, panel.keyboardView.getVisibility());
    }

    /** The kaomoji button opens the kaomoji panel; a tapped kaomoji is typed; close shows the keys again. */
    @Test
    public void kaomojiPanelTypesTheTappedKaomoji() throws Exception {
        start("normal");
        PanelController panel = KeyboardSwitcher.instance.viewHolder;
        panel.emojiEntrance.findViewById(R.id.kaomoji_img).performClick();
        layout();

        assertEquals(View.VISIBLE, panel.kaomojiLayout.getVisibility());
        TextView kaomoji = firstWithText(panel.kaomojiViewPager, R.id.kaomoji_content_tv);
        kaomoji.performClick();

        assertEquals(kaomoji.getText().toString(), field.getText().toString());
        panel.kaomojiCloseImg.performClick();
        assertEquals(View.GONE, panel.kaomojiLayout.getVisibility());
        assertEquals(View.VISIBLE, panel.keyboardView.getVisibility());
    }

    /** "Aa" opens the settings tiles; the height tile opens the keyboard height screen; close shows the keys again. */
    @Test
    public void aaPanelTileOpensItsSetting() throws Exception {
        start("normal");
        PanelController panel = KeyboardSwitcher.instance.viewHolder;
        panel.selectFontTv.performClick();
        layout();

        assertEquals(View.VISIBLE, panel.aaContentView.getVisibility());
        View height = null;
        for (View tile : panel.aaContentView.getItemViews()) {
            if (tile.getTag() == AaContentRepository.AaItemType.HEIGHT) {
                height = tile;
            }
        }
        assertNotNull(height);
        height.performClick();

        assertEquals(KeyboardHeightActivityInstance.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        panel.aaContentCloseIv.performClick();
        assertEquals(View.GONE, panel.aaContentView.getVisibility());
        assertEquals(View.VISIBLE, panel.keyboardView.getVisibility());
    }

    /** An applied DIY theme: its background picture fills the keyboard's background, its text colour is the keys'. */
    @Test
    public void appliedDiyThemeShowsItsBackgroundPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getFilesDir(), "background.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThemeModel theme = ThemeStorage.getDiyTheme(context);
        theme.getBackground().setBackgroundImage(picture.getAbsolutePath());
        theme.getThemeTextColor().setColorValue(Color.YELLOW);
        // What applying a DIY theme stores: the model, serialised, and the custom base theme.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(theme);
        }
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("current_custom_theme", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                .putString("pref_keyboard_theme_20140509", "1001").commit();

        MainKeyboardView view = start("normal");
        assertEquals(Color.YELLOW, view.getThemeModel().getThemeTextColor().getColorValue());
        ImageView background = KeyboardSwitcher.instance.viewHolder.keyboardBg;

        waitFor(() -> background.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
    }

    /** The AI strip: a grammar check of the field's text by the AI server, applied back to the field. */
    @Test
    public void aiGrammarCheckIsAppliedToTheField() throws Exception {
        Process server = AiServer.launch();
        try {
            start("normal");
            PanelController panel = pickAiActionOn(R.id.ll_grammar_check, "She go to school.");

            assertEquals(View.VISIBLE, panel.aiContentView.getVisibility());
            TextView result = panel.aiContentView.findViewById(R.id.tv_ai_result);
            waitFor(() -> "She goes to school.".contentEquals(result.getText()), 30000);
            panel.aiContentView.findViewById(R.id.btn_apply_result).performClick();

            assertEquals("She goes to school.", field.getText().toString());
            assertEquals(View.GONE, panel.aiContentView.getVisibility());
            // The result took one of the day's three free uses.
            assertEquals(2, Analytics.getInt(RuntimeEnvironment.getApplication(), -1, "free_times_ai") % 10);
        } finally {
            server.destroy();
        }
    }

    /** With no free AI uses left today and no subscription, the grammar check opens the subscription screen. */
    @Test
    public void aiGrammarCheckWithoutFreeUsesOpensTheSubscription() throws Exception {
        start("normal");
        Analytics.putInt(RuntimeEnvironment.getApplication(), AiQuota.get() * 10, "free_times_ai");

        pickAiActionOn(R.id.ll_grammar_check, "She go to school.");

        assertEquals(SubscribeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The AI strip's translation: with no languages chosen yet its picker opens in the keyboard;
     * Spanish picked there, the field's text comes back translated by the AI server and is applied
     * to the field. For a text over 150 characters the same button is "view more": it opens the AI screen.
     */
    @Test
    public void aiTranslationIsAppliedToTheFieldAndLongTextOpensTheAiScreen() throws Exception {
        Process server = AiServer.launch();
        try {
            start("normal");
            PanelController panel = pickAiActionOn(R.id.ll_translation, "I have a cat.");
            NumberPicker target = panel.fullContainer.findViewById(R.id.npv_target_languages);
            target.setValue(LocaleUtils.getLanguageList().indexOf("es"));
            panel.fullContainer.findViewById(R.id.btn_picker_confirm).performClick();

            TextView result = panel.aiContentView.findViewById(R.id.tv_ai_result);
            waitFor(() -> "Tengo un gato.".contentEquals(result.getText()), 30000);
            View apply = panel.aiContentView.findViewById(R.id.btn_apply_result);
            apply.performClick();

            assertEquals("Tengo un gato.", field.getText().toString());

            field.setText("");
            pickAiActionOn(R.id.ll_translation, "I have a cat. ".repeat(11));
            waitFor(() -> apply.getVisibility() == View.VISIBLE && result.length() > 150, 30000);
            apply.performClick();
            assertEquals(AiActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.destroy();
        }
    }

    /** A translation the AI server can't make shows the error page, its Retry button's icon white on blue. */
    @Test
    public void aiTranslationThatFailsShowsTheErrorPage() throws Exception {
        Process server = AiServer.launch();
        try {
            Analytics.putString(RuntimeEnvironment.getApplication(), "source_lang_keyboard", "en");
            Analytics.putString(RuntimeEnvironment.getApplication(), "target_lang_keyboard", "de");
            start("normal");
            PanelController panel = pickAiActionOn(R.id.ll_translation, "I have a cat.");
            View error = panel.aiContentView.findViewById(R.id.cl_ai_result_error);
            waitFor(() -> error.getVisibility() == View.VISIBLE, 30000);
            assertEquals("Retry", ((TextView) error.findViewById(R.id.btn_check_confirm)).getText().toString());
            ImageView icon = error.findViewById(R.id.iv_error_reload);
            assertEquals(Color.WHITE, icon.getImageTintList().getDefaultColor());
        } finally {
            server.destroy();
        }
    }

    /** The AI strip's tone shift: the tone picked in its picker rewrites the field's text, applied to the field. */
    @Test
    public void aiToneShiftIsAppliedToTheField() throws Exception {
        Process server = AiServer.launch();
        try {
            start("normal");
            PanelController panel = pickAiActionOn(R.id.ll_shift_tone, "see you tomorrow");
            layout();
            RecyclerView tones = panel.fullContainer.findViewById(R.id.rv_tone_types);
            tones.findViewHolderForAdapterPosition(1).itemView.performClick();

            TextView result = panel.aiContentView.findViewById(R.id.tv_ai_result);
            waitFor(() -> "Hey! See you tomorrow :)".contentEquals(result.getText()), 30000);
            panel.aiContentView.findViewById(R.id.btn_apply_result).performClick();

            assertEquals("Hey! See you tomorrow :)", field.getText().toString());
        } finally {
            server.destroy();
        }
    }

    /** Types text into the field, opens the AI strip and picks the row {@code rowId} (network connected). */
    private PanelController pickAiActionOn(int rowId, String text) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        keyboard.getCurrentInputConnection().commitText(text, 1);
        PanelController panel = KeyboardSwitcher.instance.viewHolder;
        // Taps within 600 ms of the last accepted one are ignored (the clock starts near 0).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        panel.aiEntranceView.findViewById(R.id.iv_ai_avatar).performClick();
        panel.aiEntranceView.findViewById(rowId).performClick();
        return panel;
    }

    private MainKeyboardView start(String font) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Analytics.putString(context, "selected_font", font);
        // The one-time "daily use" event is a job of its own; it is marked as sent here.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("publish_change_font_event", true).apply();
        // A new process: the app's context holder holds this application, the font is read back from the saved choice.
        com.google.android.lib.core.AppContext.a = context;
        FontEmojiManager.Holder.INSTANCE.selectedFont = null;
        FontEmojiManager.Holder.INSTANCE.currentFont = null;
        keyboard = Robolectric.setupService(FontsKeyboard.class);

        field = new EditText(context);
        field.setSingleLine();
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener((v, action, event) -> {
            editorAction = action;
            return true;
        });
        EditorInfo editorInfo = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(editorInfo);
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(connection, editorInfo);
        keyboard.setInputView(keyboard.onCreateInputView());
        keyboard.onStartInputView(editorInfo, false);
        // The input window shows, as when the keyboard comes up (its views post work until then).
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .addView(keyboard.getWindow().getWindow().getDecorView(), new WindowManager.LayoutParams());

        // The font strip loads off the main thread, then picks the saved font.
        waitFor(() -> FontEmojiManager.Holder.INSTANCE.currentFont != null);
        layout();
        return KeyboardSwitcher.instance.keyboardView;
    }

    /** Measures and lays out the input view at a phone's width, as its window would. */
    private void layout() {
        for (int i = 0; i < 3; i++) {
            View root = keyboard.keyboardContainer;
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 5000);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            Thread.sleep(20);
            // The main thread's clock moves along, so delayed work (result animations) runs too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static TextView firstWithText(View view, int id) {
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstWithText(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Key key(MainKeyboardView view, String tag) {
        for (Key key : view.getKeyboard().keys) {
            if (tag.equals(key.tag)) {
                return key;
            }
        }
        throw new AssertionError("no key " + tag);
    }

    /** The colour drawn near the shift key's corner, beside its label. */
    private static int shiftKeyColor(MainKeyboardView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        Key shift = key(view, "shift");
        return bitmap.getPixel(shift.x + shift.width / 4, shift.y + shift.height / 4);
    }

    private static void tap(MainKeyboardView view, String tag) {
        press(view, key(view, tag));
    }

    private static void tap(MainKeyboardView view, int code) {
        for (Key key : view.getKeyboard().keys) {
            if (key.code == code) {
                press(view, key);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private static void press(MainKeyboardView view, Key key) {
        float x = key.x + key.width / 2f;
        float y = key.y + key.height / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(MainKeyboardView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
