package fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard;

import java.util.List;

import app.fonts.FontEmojiManager;
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;
import suggestion.ClipboardSettings;

/**
 * Makes the font at index of the keyboard's font strip the current font and restyles the shown
 * layout with it; runs on the serial executor, and the view is redrawn on its own thread.
 */
public final class SdkInitCallback implements Runnable {
    public final KeyboardSwitcher switcher;
    public final int index;
    public final boolean hasSelect;
    public final MainKeyboardView view;
    public final ClipboardSettings settings;

    public SdkInitCallback(KeyboardSwitcher switcher, int index, boolean hasSelect, MainKeyboardView view, ClipboardSettings settings) {
        this.switcher = switcher;
        this.index = index;
        this.hasSelect = hasSelect;
        this.view = view;
        this.settings = settings;
    }

    @Override
    public void run() {
        List fonts = switcher.viewHolder.fontAdapter != null ? switcher.viewHolder.fontAdapter.fontList : switcher.viewHolder.fonts;
        if (fonts == null || index < 0 || index >= fonts.size()) {
            return;
        }
        FontShowBean font = (FontShowBean) fonts.get(index);
        if (hasSelect && font != null) {
            font.selected = true;
        }
        FontEmojiManager.SingletonHolder.INSTANCE.currentFont = font;
        if (view != null && view.getKeyboard() != null) {
            KeyboardSwitcher.applyFontToKeyboard(switcher, view.getKeyboard(), font);
            view.postInvalidate();
        }
    }
}
