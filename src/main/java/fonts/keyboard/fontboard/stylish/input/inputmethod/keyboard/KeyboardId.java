package fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard;

/** Which layout of a set a KeyboardLayout is (elementId: 0 letters, 1 shifted, 2 auto-shifted, 3/4 shift-locked, 5 symbols, 6 shifted symbols, 10 emoji) and for which editor mode. */
public final class KeyboardId {
    public final int elementId;
    public final int mode;

    public KeyboardId(int elementId, int mode) {
        this.elementId = elementId;
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "KeyboardId{elementId=" + elementId + ", mode=" + mode + "}";
    }
}
