package fonts.keyboard.fontboard.stylish.input.inputmethod.latin;

/** Spacing of the keys in a layout, as fractions of the keyboard width and of a row's height. */
public final class KeyboardDefaults {
    public static final KeyboardDefaults DEFAULT = new KeyboardDefaults(0.008f, 0.12f);

    public final float horizontalGap;
    public final float verticalGap;

    public KeyboardDefaults(float horizontalGap, float verticalGap) {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
    }
}
