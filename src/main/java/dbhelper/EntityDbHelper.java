/*
 * The app's hidden-string helper under the name that callers in this package import: the same
 * as decoder.StringDecoder (nothing is decoded while the native Decoder is absent).
 */
package dbhelper;

public final class EntityDbHelper {
    private EntityDbHelper() {
    }

    public static String decode(String origin, String src) {
        return decoder.StringDecoder.decode(origin, src);
    }

    /** The first item of the given adapter type whose order key is key, or null. */
    public static aditem.AdItem findAdItem(String type, String key, java.util.List<aditem.AdItem> items) {
        if (items == null) return null;
        for (aditem.AdItem item : items) {
            if (item != null && item.type.equals(type) && item.key.equals(key)) return item;
        }
        return null;
    }
}
