/*
 * The app's hidden-string helper under the name that callers in this package import: the same
 * as decoder.StringDecoder (nothing is decoded while the native Decoder is absent).
 */
package db;

public final class EntityDbHelper {
    private EntityDbHelper() {
    }

    public static String decode(String origin, String src) {
        return decoder.StringDecoder.decode(origin, src);
    }

    /** Stored size name -> WidgetSize; null stays null, an unknown name falls back to SMALL. */
    public static fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize toWidgetSize(String name) {
        if (name == null) return null;
        for (fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize size : fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize.values()) {
            if (size.name().equals(name)) return size;
        }
        return fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize.SMALL;
    }
}
