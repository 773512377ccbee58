package fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard;

import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.internal.KeyboardKey;

/**
 * One key of a layout and its place in pixels. code is the character typed (or a negative
 * function code: -1 shift, -3 letters/symbols, -4 output text, -5 delete, -11 emoji, -14 back to
 * letters); label is what is drawn and typed, and the font rewrites it; tag is the key's plain letter.
 */
public final class Key {
    public static final int CODE_SHIFT = -1;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = -3;
    public static final int CODE_OUTPUT_TEXT = -4;
    public static final int CODE_DELETE = -5;
    public static final int CODE_EMOJI = -11;
    public static final int CODE_ALPHA_FROM_EMOJI = -14;

    public int code;
    public String label;
    public KeyboardKey[] moreKeys;
    public String tag;
    public String outputText;
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public Key(int code, String label, String tag, KeyboardKey[] moreKeys, int x, int y, int width, int height) {
        this.code = code;
        this.label = label;
        this.tag = tag;
        this.moreKeys = moreKeys;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}
