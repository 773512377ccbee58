/*
 * The app's hidden-string helper under the name that callers in this package import: the same
 * as decoder.StringDecoder (nothing is decoded while the native Decoder is absent), and the
 * reading of a downloaded text file (the new-themes dialog's strings and colours).
 */
package util;

public final class StringHelper {
    private StringHelper() {
    }

    public static String decode(String origin, String src) {
        return decoder.StringDecoder.decode(origin, src);
    }

    public static String readText(String path) throws java.io.IOException {
        return textio.TextFiles.readText(path);
    }
}
