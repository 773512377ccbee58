package listeners;

import callbacks.CallbackWrapper;

/** The font strip's listener: its callback is the FontListCallback that owns the panel. */
public final class FontSelectListener extends CallbackWrapper {
    public final int kind;

    public FontSelectListener(Object callback, int kind) {
        super(callback);
        this.kind = kind;
    }
}
