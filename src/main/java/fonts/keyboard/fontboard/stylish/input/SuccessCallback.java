/*
 * Runs after a successful dictionary load. It reads the shared clipboard settings and, unless they
 * exist and are disabled, posts message 13 to the keyboard's handler. Any exception is swallowed.
 */
package fonts.keyboard.fontboard.stylish.input;

import android.os.Handler;

import dictionary.download.DictionaryManager;

import suggestion.ClipboardSettings;
import suggestion.SuggestionManager;

public final class SuccessCallback implements DictionaryManager.LoadCallback
{
    // variables
    public final FontsKeyboard keyboard;
    
    // constructors
    
    public SuccessCallback(final FontsKeyboard characterBoard) {
        this.keyboard = characterBoard;
    }
    
    // override methods
    
    @Override
    public void onSuccess() {
        try {
            final ClipboardSettings mSettings = SuggestionManager.sInstance.clipboardSettings;
            // Null settings count as enabled; only an explicit disabled flag stops the message.
            if (mSettings != null) {
                if (!mSettings.enabled) {
                    return;
                }
            }
            final Handler mHandler = this.keyboard.mHandler;
            // No message is sent if the keyboard has no handler yet.
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(FontsKeyboard.MSG_DICTIONARY_READY));
            }
        }
        catch (Exception ignored) {}
    }
}
