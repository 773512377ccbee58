/*
 * The app's own helper under an obfuscated name in a library package: a (checks that a radix
 * lies in 2..36 and returns it; ViewFinder's unsigned parsers call it before parsing).
 */
package kotlin.text;

public final class b_2 {
    private b_2() {
    }

    public static int a(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }
}
