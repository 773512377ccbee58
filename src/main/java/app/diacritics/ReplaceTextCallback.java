/*
 * Replaces the whole content of the focused field with the payload string and returns Unit.
 */
package app.diacritics;

import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;

import callbacks.ValueCallback;

public final class ReplaceTextCallback implements ValueCallback {
    public final PanelController owner;

    public ReplaceTextCallback(PanelController owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object payload) {
        String text2 = (String) payload;
        PanelController panel = this.owner;
        // The composing text is finished first, so the reads and the delete below act on committed
        // text.
        panel.inputService.getCurrentInputConnection().finishComposingText();
        InputMethodService inputService = panel.inputService;
        CharSequence charSequence2 = inputService.getCurrentInputConnection().getTextBeforeCursor(1073741823, 0);
        CharSequence charSequence = inputService.getCurrentInputConnection().getSelectedText(0);
        CharSequence charSequence3 = inputService.getCurrentInputConnection().getTextAfterCursor(1073741823, 0);
        // The total length is the text before, the selection and the text after; a null selection
        // counts as empty. For "ab", no selection and "cd" it is 4, so the cursor moves to 4 and 4
        // characters before it are deleted.
        CharSequence charSequence4 = TextUtils.concat(new CharSequence[] { charSequence2, charSequence != null ? charSequence : "", charSequence3 });
        inputService.getCurrentInputConnection().setSelection(charSequence4.length(), charSequence4.length());
        inputService.getCurrentInputConnection().deleteSurroundingText(charSequence4.length(), 0);
        inputService.getCurrentInputConnection().commitText(text2, text2.length());
        return kotlin.Unit.INSTANCE;
    }
}
