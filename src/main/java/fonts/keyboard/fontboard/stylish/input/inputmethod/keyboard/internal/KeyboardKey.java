package fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.internal;

/** One long-press key of a Key. */
public final class KeyboardKey {
    public final String label;

    public KeyboardKey(String label) {
        this.label = label;
    }
}
