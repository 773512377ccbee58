/*
 * The app's hidden-string helper (decode / str): the one implementation behind the other names
 * (StringCodec, StringCipher, StringHelper, DefaultStrings, the EntityDbHelper copies). As in
 * app.util2.EntityDbHelper.decodeString, the native Decoder decodes when it is loaded; its
 * stand-in never is, so the origin string comes back unchanged. Nothing is decoded here.
 */
package decoder;

import java.nio.charset.StandardCharsets;

import ltd.sd.decode.Decoder;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String origin, String src) {
        if (!Decoder.isLoaded) return origin;
        return new String(Decoder.decodeBytesNative(origin, src), StandardCharsets.UTF_8);
    }

    public static String str(String origin, String src) {
        return decode(origin, src);
    }
}
