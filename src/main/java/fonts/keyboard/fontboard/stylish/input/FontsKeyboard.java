/*
 * On creation the service publishes itself through a weak reference and wires its holder,
 * settings, panel controller and a new state machine into the KeyboardSwitcher singleton, so
 * onCreate must run before any input view is built. Each time an editor starts, the theme is
 * refreshed, the layout is loaded for that editor and drawn, and a dictionary load is requested.
 * Every key press commits text or moves the state machine, then reports the code with the current
 * caps mode and redraws. Dictionary objects live in a per-service registry that the main-thread
 * handler also reaches.
 */
package fonts.keyboard.fontboard.stylish.input;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.diacritics.PanelController;
import app.fonts.FontEmojiManager;
import app.serial.LazyInitializer;
import dictionary.download.DictionaryManager;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.Key;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardSwitcher;
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView;
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.LatinKeyboardHolder;
import keyevent.KeyEventData;
import keystate.KeyboardStateMachine;
import suggestion.SuggestionManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The input method. It fills KeyboardSwitcher.instance, builds its input view through
 * KeyboardSwitcher.createInputView, loads the layout for each editor, and types each key into the
 * editor's InputConnection in the chosen font (FontEmojiManager.convertText). Shift, symbols and
 * emoji keys move the KeyboardStateMachine, and the view then shows the layout it names.
 */
public final class FontsKeyboard extends InputMethodService implements MainKeyboardView.KeyboardActionListener {
    /** A dictionary finished loading (SuccessCallback). */
    public static final int MSG_DICTIONARY_READY = 13;

    /**
     * Static but weak, so holding it does not keep a destroyed service in memory; callers must
     * expect get() to return null.
     */
    public static WeakReference<FontsKeyboard> instanceRef;

    /**
     * Its load(this) result is passed to loadKeyboard every time an input view starts.
     */
    public SuggestionManager settingsManager;
    public LatinKeyboardHolder keyboardHolder;
    public View keyboardContainer;
    public final InputLogic inputLogic = new InputLogic();
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message; other message codes are ignored.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DICTIONARY_READY) {
                // findDictionary creates the "main" entry on first call, so it exists from here
                // on.
                inputLogic.dictionaries.findDictionary("main");
            }
        }
    };

    /** The dictionaries the keyboard works with. */
    public static final class InputLogic {
        public final Dictionaries dictionaries = new Dictionaries();
    }

    public static final class Dictionaries {
        /**
         * Filled lazily; only touched inside the synchronized findDictionary.
         */
        private final Map<String, Dictionary> byName = new HashMap<>();

        /**
         * Synchronized so two threads asking for the same new name get one shared Dictionary; a
         * miss creates an entry, so the result is never null.
         */
        public synchronized Dictionary findDictionary(String name) {
            Dictionary dictionary = byName.get(name);
            if (dictionary == null) {
                dictionary = new Dictionary(name);
                byName.put(name, dictionary);
            }
            return dictionary;
        }
    }

    /** One dictionary; work on its files runs one task at a time, off the main thread. */
    public static final class Dictionary {
        public final String name;
        /**
         * One worker thread: tasks run one at a time, in the order they were submitted.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        Dictionary(String name) {
            this.name = name;
        }

        public void asyncExecute(Runnable task) {
            // Returns at once; the task runs later on the executor's thread.
            executor.execute(task);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the service can be reached while the rest of onCreate runs.
        instanceRef = new WeakReference<>(this);
        keyboardHolder = new LatinKeyboardHolder(this);
        LatinKeyboardHolder.instance = keyboardHolder;
        settingsManager = SuggestionManager.instance;
        settingsManager.load(this);
        // The switcher's fields are read by createInputView and loadKeyboard, which the framework
        // calls only after onCreate.
        KeyboardSwitcher switcher = KeyboardSwitcher.instance;
        switcher.fontsKeyboard = this;
        switcher.viewHolder = new PanelController(this);
        switcher.keyboardState = new KeyboardStateMachine();
        switcher.keyboardSettings = keyboardHolder;
        // The same key is removed in onDestroy; a second service instance would overwrite this
        // entry.
        DictionaryManager.InstanceHolder.instance.callbacks.put("keyboard", new SuccessCallback(this));
    }

    @Override
    public AbstractInputMethodImpl onCreateInputMethodInterface() {
        return new ImeImpl(this);
    }

    @Override
    public View onCreateInputView() {
        // Kept so later code can reach the view the framework shows.
        keyboardContainer = KeyboardSwitcher.instance.createInputView(this);
        return keyboardContainer;
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        KeyboardSwitcher switcher = KeyboardSwitcher.instance;
        // Theme first, then the layout for this editor with the settings, the caps mode at the
        // cursor and 0.
        switcher.updateKeyboardTheme(this);
        switcher.loadKeyboard(editorInfo, settingsManager.load(this), autoCaps(), 0);
        showLayout();
        if (switcher.viewHolder.rootView != null) {
            switcher.viewHolder.rootView.setVisibility(View.VISIBLE);
        }
        // Completion reaches the SuccessCallback registered in onCreate.
        DictionaryManager.InstanceHolder.instance.loadDictionary(this);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        // Saved before super so the state is captured while the view is still up.
        KeyboardSwitcher.instance.saveKeyboardState();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onDestroy() {
        DictionaryManager.InstanceHolder.instance.callbacks.remove("keyboard");
        super.onDestroy();
    }

    /** The editor's caps mode at the cursor (non-zero: the next letter is upper case). */
    private int autoCaps() {
        InputConnection ic = getCurrentInputConnection();
        EditorInfo ei = getCurrentInputEditorInfo();
        // An inputType of 0 means the editor is not a text field, so no caps.
        if (ic == null || ei == null || ei.inputType == 0) {
            return 0;
        }
        return ic.getCursorCapsMode(ei.inputType);
    }

    /** Shows the layout the state machine names, in the chosen font. */
    private void showLayout() {
        KeyboardSwitcher switcher = KeyboardSwitcher.instance;
        MainKeyboardView view = switcher.keyboardView;
        // Before the view is created or a layout set loaded there is nothing to draw, and the call
        // does nothing.
        if (view == null || switcher.layoutSet == null) {
            return;
        }
        int elementId = switcher.keyboardState.getElementId();
        // Emoji (10) has no layout of its own here; letters (0) are shown, sharing the cached
        // letters layout.
        KeyboardLayout layout = switcher.layoutSet.getKeyboard(elementId == 10 ? 0 : elementId, false);
        // The font is applied before the layout reaches the view, so labels are drawn in the
        // current font.
        KeyboardSwitcher.applyFontToKeyboard(switcher, layout, FontEmojiManager.SingletonHolder.INSTANCE.currentFont);
        view.setKeyboard(layout);
    }

    @Override
    public void onKey(Key key) {
        KeyboardSwitcher switcher = KeyboardSwitcher.instance;
        KeyboardStateMachine state = switcher.keyboardState;
        // The return-to-letters event goes first, so the state machine leaves emoji before it sees
        // the pressed key.
        if (state.emojiMode) {
            // Typing on the keys again means the emoji panel is closed.
            switcher.onKeyEvent(autoCaps(), 0, new KeyEventData(Key.CODE_ALPHA_FROM_EMOJI, Key.CODE_ALPHA_FROM_EMOJI));
        }
        int code = key.code;
        switch (code) {
            case Key.CODE_SHIFT:
                state.onShiftKey();
                break;
            case Key.CODE_SWITCH_ALPHA_SYMBOL:
                state.onSwitchKey();
                break;
            case Key.CODE_DELETE:
                deleteBackward();
                break;
            case Key.CODE_EMOJI:
                new LazyInitializer(switcher.viewHolder, 12).invoke();
                break;
            case Key.CODE_OUTPUT_TEXT:
                commitText(key.outputText);
                break;
            case '\n':
                enter();
                break;
            default:
                // Zero (a key with an empty label) and unhandled negative codes type nothing. A
                // code above U+FFFF becomes a surrogate pair through toChars; for 97, "a" is
                // passed to convertText, which returns it in the current font.
                if (code > 0) {
                    commitText(FontEmojiManager.SingletonHolder.INSTANCE.convertText(this, new String(Character.toChars(code))));
                }
                break;
        }
        // Every key, function keys included, is reported after its text is committed, so autoCaps
        // sees the new text: in a sentence-caps editor, after ". " it is non-zero.
        switcher.onKeyEvent(autoCaps(), 0, new KeyEventData(code, code));
        showLayout();
    }

    @Override
    public void onText(String text) {
        // Committed as given, without font conversion, and reported as output text.
        commitText(text);
        KeyboardSwitcher.instance.onKeyEvent(autoCaps(), 0, new KeyEventData(Key.CODE_OUTPUT_TEXT, Key.CODE_OUTPUT_TEXT));
        showLayout();
    }

    /** Enter runs the editor's action (Go, Search, Send...) unless it asks for new lines. */
    private void enter() {
        EditorInfo ei = getCurrentInputEditorInfo();
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // Only the action bits of imeOptions; with no editor info the action is "none".
        int action = ei == null ? EditorInfo.IME_ACTION_NONE : ei.imeOptions & EditorInfo.IME_MASK_ACTION;
        // Example: a search box with IME_ACTION_SEARCH gets performEditorAction; an editor with
        // IME_FLAG_NO_ENTER_ACTION, or with no or an unspecified action, gets "\n".
        if (ei != null && (ei.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            ic.performEditorAction(action);
        } else {
            ic.commitText("\n", 1);
        }
    }

    /** Deletes the selection, or the character (a whole surrogate pair) before the cursor. */
    public void deleteBackward() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        CharSequence selected = ic.getSelectedText(0);
        if (!TextUtils.isEmpty(selected)) {
            // Committing empty text replaces the selection, removing it.
            ic.commitText("", 1);
            return;
        }
        CharSequence before = ic.getTextBeforeCursor(2, 0);
        // Two UTF-16 units are deleted only when the two before the cursor form a surrogate pair,
        // such as an emoji; with fewer than two characters, or a single BMP character, one unit is
        // deleted.
        int count = before != null && before.length() == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1;
        ic.deleteSurroundingText(count, 0);
    }

    /** Types text into the editor as it is. */
    public void commitText(String text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null && text != null) {
            // Null text is ignored; cursor position 1 puts the cursor after the inserted text.
            ic.commitText(text, 1);
        }
    }
}
