package fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard;

import java.util.List;

/** The keys of one layout, laid out in a width x height pixel area. */
public final class KeyboardLayout {
    public final KeyboardId id;
    public final List<Key> keys;
    public final int width;
    public final int height;

    public KeyboardLayout(KeyboardId id, List<Key> keys, int width, int height) {
        this.id = id;
        this.keys = keys;
        this.width = width;
        this.height = height;
    }

    /** The key under a point, or null. */
    public Key findKey(int x, int y) {
        for (Key key : keys) {
            if (key.contains(x, y)) {
                return key;
            }
        }
        return null;
    }
}
