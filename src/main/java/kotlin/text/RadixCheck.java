/*
 * The app's own helper in a library package: checkRadix checks that a radix lies in 2..36 and
 * returns it (ViewFinder's unsigned parsers call it before parsing).
 */
package kotlin.text;

public final class RadixCheck {
    private RadixCheck() {
    }

    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }
}
