/*
 * Static store for the last value of a fake-drag animation, shared across its frames.
 */
package fonts.keyboard.fontboard.stylish.iap;

public final class FakeDragState {
    public static int lastValue;
}
