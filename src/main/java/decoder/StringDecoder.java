/*
 * The app's hidden-string helper (decode / str): the one implementation behind the other names
 * (StringCodec, StringCipher, StringHelper, DefaultStrings, the EntityDbHelper copies). It hands
 * on to app.util2.EntityDbHelper.decodeString: the native Decoder decodes when it is loaded; its
 * stand-in never is, so the origin string comes back unchanged. Nothing is decoded here.
 */
package decoder;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String origin, String src) {
        return app.util2.EntityDbHelper.decodeString(origin, src);
    }

    public static String str(String origin, String src) {
        return decode(origin, src);
    }
}
