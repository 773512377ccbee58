/*
 * getKeyboard resolves an element id to a built layout: it looks in a static cache keyed by layout
 * name, size, element and mode, and on a miss reads the layout file's rows (themselves cached by
 * file name) and places the keys in pixels. Rows and built layouts are held in static maps, so
 * every instance shares them. The builder derives the mode from the editor's input type and the
 * file name from the saved letter order, and the set keeps the builder's params object. Read or
 * parse failures surface as the unchecked KeyboardLayoutSetException carrying the id being built.
 */
package fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.internal.KeyboardKey;
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.KeyboardDefaults;

import org.xmlpull.v1.XmlPullParser;

import settings.ThemeStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The layouts of one keyboard: the letters layout named by params.layoutSetName (res/xml, e.g.
 * keyboard_layout_set_qwerty; by default the saved letter order's) in its shift states, and the symbols layout (res/xml/keyboard_symbols).
 * Built layouts are kept in keyboardCache until the theme context changes.
 */
public final class KeyboardLayoutSet {
    /**
     * Also the file used when the named one is not found.
     */
    public static final String DEFAULT_LAYOUT_SET = "keyboard_layout_set_qwerty";
    public static final String SYMBOLS_LAYOUT = "keyboard_symbols";

    /** Built layouts by set, size, element id and editor mode. */
    public static final HashMap<String, KeyboardLayout> keyboardCache = new HashMap<>();

    public final Context context;
    public final LayoutParams params;

    /** Parsed layout files by resource name. */
    public static final class LayoutSetCache {
        /**
         * Static and keyed only by name, so every set shares these rows; nothing here clears them.
         */
        public static final HashMap<String, List<Row>> entries = new HashMap<>();
    }

    /** One row of a layout file: its keys' attributes. */
    public static final class Row {
        /**
         * Each array holds six attributes in a fixed order: 0 label, 1 code, 2 width, 3 moreKeys,
         * 4 shift, 5 output; a missing attribute is null.
         */
        final List<String[]> keys = new ArrayList<>();
    }

    public static final class LayoutParams {
        public boolean keyPreview;
        public boolean showLanguageSwitch;
        public boolean voiceInput;
        public String layoutSetName = DEFAULT_LAYOUT_SET;
        /** 0 text, 1 url, 2 email, 3 phone, 4 number. */
        public int mode;
        /**
         * Pixel size; both values are part of the cache key, so a resize builds new layouts.
         */
        public int width;
        public int height;
        public KeyboardDefaults defaults = KeyboardDefaults.DEFAULT;
    }

    /** Thrown when a layout can't be read; unchecked. */
    public static final class KeyboardLayoutSetException extends RuntimeException {
        public final KeyboardId mKeyboardId;

        public KeyboardLayoutSetException(Throwable cause, KeyboardId keyboardId) {
            super(cause);
            mKeyboardId = keyboardId;
        }
    }

    KeyboardLayoutSet(Context context, LayoutParams params) {
        this.context = context;
        this.params = params;
    }

    /** The layout for an element id (see KeyboardId), built once per size. */
    public KeyboardLayout getKeyboard(int elementId, boolean forceReload) {
        KeyboardId id = new KeyboardId(elementId, params.mode);
        // Example: "keyboard_layout_set_qwerty/1080x600/1/0" for shifted letters in a text editor.
        String cacheKey = params.layoutSetName + "/" + params.width + "x" + params.height + "/" + elementId
                + "/" + params.mode;
        // A forced reload skips the lookup but still replaces the cached entry below.
        KeyboardLayout layout = forceReload ? null : keyboardCache.get(cacheKey);
        if (layout != null) {
            return layout;
        }
        try {
            // Elements 5 and 6 come from the symbols file; all others from the letters file.
            boolean symbols = elementId == 5 || elementId == 6;
            List<Row> rows = readLayout(symbols ? SYMBOLS_LAYOUT : params.layoutSetName);
            // Shifted for 1 to 4 and 6; 0, 5 and any other id, such as 10, are unshifted.
            boolean shifted = elementId >= 1 && elementId <= 4 || elementId == 6;
            layout = buildLayout(id, rows, shifted);
        } catch (Exception e) {
            // Any failure, such as a non-numeric code or width, is wrapped with the id.
            throw new KeyboardLayoutSetException(e, id);
        }
        keyboardCache.put(cacheKey, layout);
        return layout;
    }

    private List<Row> readLayout(String name) throws Exception {
        List<Row> rows = LayoutSetCache.entries.get(name);
        if (rows != null) {
            return rows;
        }
        // getIdentifier returns 0 when no such file exists; the default file's rows are then
        // cached under the requested name.
        int res = context.getResources().getIdentifier(name, "xml", context.getPackageName());
        if (res == 0) {
            res = context.getResources().getIdentifier(DEFAULT_LAYOUT_SET, "xml", context.getPackageName());
        }
        rows = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(res);
        try {
            Row row = null;
            // Only start tags matter; a Key before any Row is dropped, and each Key joins the most
            // recent Row.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Row".equals(parser.getName())) {
                    row = new Row();
                    rows.add(row);
                } else if ("Key".equals(parser.getName()) && row != null) {
                    row.keys.add(new String[]{parser.getAttributeValue(null, "label"),
                            parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "width"),
                            parser.getAttributeValue(null, "moreKeys"), parser.getAttributeValue(null, "shift"),
                            parser.getAttributeValue(null, "output")});
                }
            }
        } finally {
            // Closed even on failure; a failed read caches nothing, so the next call retries.
            parser.close();
        }
        LayoutSetCache.entries.put(name, rows);
        return rows;
    }

    /** Places the keys row by row; a key's width is a fraction of the keyboard width (default 0.1). */
    private KeyboardLayout buildLayout(KeyboardId id, List<Row> rows, boolean shifted) {
        int width = params.width;
        int height = params.height;
        KeyboardDefaults defaults = params.defaults;
        List<Key> keys = new ArrayList<>();
        // Equal shares by integer division: 610 px over 4 rows gives 152, leaving 2 px unused at
        // the bottom.
        int rowHeight = rows.isEmpty() ? height : height / rows.size();
        int gapX = Math.round(width * defaults.horizontalGap);
        int gapY = Math.round(rowHeight * defaults.verticalGap);
        for (int r = 0; r < rows.size(); r++) {
            List<String[]> rowKeys = rows.get(r).keys;
            float total = 0f;
            for (String[] a : rowKeys) {
                // A key without a width counts as 0.1 of the keyboard.
                total += a[2] == null ? 0.1f : Float.parseFloat(a[2]);
            }
            // A row narrower than the keyboard is centred.
            float x = (1f - Math.min(total, 1f)) * width / 2f;
            for (String[] a : rowKeys) {
                // Example: 0.1 of 1080 px is 108 px.
                float w = (a[2] == null ? 0.1f : Float.parseFloat(a[2])) * width;
                String label = a[0] == null ? "" : a[0];
                if (shifted && a[4] != null) {
                    label = a[4];
                }
                // The file's code is used unless a shift label replaced the label; otherwise the
                // label's first code point, or 0 when empty. For label "q", shifted: code 'q',
                // then 'Q'.
                int code = a[1] != null && !(shifted && a[4] != null) ? Integer.parseInt(a[1])
                        : (label.isEmpty() ? 0 : label.codePointAt(0));
                // Keeps the label before upper-casing, after any shift label.
                String tag = label;
                // Only a single-letter label is upper-cased; Locale.ROOT avoids locale rules such
                // as Turkish dotted i.
                if (shifted && label.length() == 1 && Character.isLetter(label.charAt(0))) {
                    label = label.toUpperCase(Locale.ROOT);
                    code = Character.toUpperCase(code);
                }
                KeyboardKey[] moreKeys = null;
                if (!TextUtils.isEmpty(a[3])) {
                    String[] parts = a[3].split(",");
                    moreKeys = new KeyboardKey[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        // Comma-separated popup keys, upper-cased as a whole when shifted.
                        moreKeys[i] = new KeyboardKey(shifted ? parts[i].toUpperCase(Locale.ROOT) : parts[i]);
                    }
                }
                // Half the gap on each side: if horizontalGap were 0.01 at 1080 px, gapX is 11, so
                // a 108 px key at x 0 starts at 5 and is 97 wide.
                Key key = new Key(code, label, tag, moreKeys, Math.round(x) + gapX / 2, r * rowHeight + gapY / 2,
                        Math.round(w) - gapX, rowHeight - gapY);
                // Committed by the keyboard when the key's code is the output-text code.
                key.outputText = a[5];
                keys.add(key);
                // Advances by the unrounded width so rounding errors don't add up across the row.
                x += w;
            }
        }
        return new KeyboardLayout(id, keys, width, height);
    }

    /** Builds a KeyboardLayoutSet for an editor (null for a preview). */
    public static class KeyboardLayoutBuilder {
        /**
         * build hands this same object to the set, so setter calls made after build still change
         * it.
         */
        public final LayoutParams params = new LayoutParams();
        private Context context;

        public KeyboardLayoutBuilder(Context context, EditorInfo editorInfo) {
            this.context = context;
            // Without editor info the mode is 0, text.
            params.mode = editorInfo == null ? 0 : modeOf(editorInfo.inputType);
            params.layoutSetName = "keyboard_layout_set_" + getLayoutName(ThemeStore.getInstance().getLetterOrder(context), context);
        }

        /** The letters layout file for a layout mode of the "Aa" panel: 1 QWERTY, 2 QWERTZ, 3 AZERTY. */
        public static String getLayoutName(int layoutMode, Context context) {
            // Mode 1 and any unknown value give QWERTY.
            switch (layoutMode) {
                case 2:
                    return "qwertz";
                case 3:
                    return "azerty";
                default:
                    return "qwerty";
            }
        }

        static int modeOf(int inputType) {
            // Class is checked before variation: phone gives 3, number or date/time 4; otherwise
            // URI gives 1 and email 2.
            int cls = inputType & InputType.TYPE_MASK_CLASS;
            int variation = inputType & InputType.TYPE_MASK_VARIATION;
            if (cls == InputType.TYPE_CLASS_PHONE) {
                return 3;
            }
            if (cls == InputType.TYPE_CLASS_NUMBER || cls == InputType.TYPE_CLASS_DATETIME) {
                return 4;
            }
            if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                return 1;
            }
            if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                return 2;
            }
            return 0;
        }

        public KeyboardLayoutBuilder setKeyboardSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public KeyboardLayoutBuilder setKeyboardGeometry(int width, int height) {
            return setKeyboardSize(width, height);
        }

        public KeyboardLayoutBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public KeyboardLayoutBuilder setDefaults(KeyboardDefaults defaults) {
            // A null argument keeps the current defaults.
            if (defaults != null) {
                params.defaults = defaults;
            }
            return this;
        }

        public KeyboardLayoutSet build() {
            // Uses the context last given to the constructor or setContext.
            return new KeyboardLayoutSet(context, params);
        }
    }

    /** The same builder under its other name. */
    public static final class Builder extends KeyboardLayoutBuilder {
        public Builder(Context context, EditorInfo editorInfo) {
            super(context, editorInfo);
        }
    }
}
