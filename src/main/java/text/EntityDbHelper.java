/*
 * The app's hidden-string helper under the name that callers in this package import: the same
 * as decoder.StringDecoder (nothing is decoded while the native Decoder is absent).
 */
package text;

public final class EntityDbHelper {
    private EntityDbHelper() {
    }

    public static String decode(String origin, String src) {
        return decoder.StringDecoder.decode(origin, src);
    }
}
