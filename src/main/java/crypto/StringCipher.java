/*
 * The app's hidden-string helper under the name that callers in this package import: the same
 * as decoder.StringDecoder (nothing is decoded while the native Decoder is absent).
 */
package crypto;

public final class StringCipher {
    private StringCipher() {
    }

    public static String decrypt(String origin, String src) {
        return decoder.StringDecoder.decode(origin, src);
    }
}
