/*
 * The app's hidden-string helper under the name that callers in this package import: the same
 * as decoder.StringDecoder (nothing is decoded while the native Decoder is absent).
 */
package helper;

public final class EntityDbHelper {
    private EntityDbHelper() {
    }

    public static String decode(String origin, String src) {
        return decoder.StringDecoder.decode(origin, src);
    }
    public static String getString(String origin, String src) {
        return decoder.StringDecoder.decode(origin, src);
    }

    /** Width over height of a widget size, e.g. 329/155 for MEDIUM. */
    public static float getAspectRatio(fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize size) {
        return size.getWidth() / (float) size.getHeight();
    }
}
