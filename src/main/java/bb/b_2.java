/*
 * The app's hidden-string helper under the name FadingBottomView imports: the same as
 * decoder.StringDecoder (nothing is decoded while the native Decoder is absent).
 */
package bb;

public final class b_2 {
    private b_2() {
    }

    public static String a(String origin, String src) {
        return decoder.StringDecoder.decode(origin, src);
    }
}
