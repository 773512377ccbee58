/*
 * The app's small two-field holder (in a library package): a, an int (a layout id for the ad
 * lists, the photo index for feedback), and b, any object that goes with it (cover size, position
 * key holder, the feedback screen).
 */
package androidx.core.util;

public final class IntObjectPair {
    public int a;
    public Object b;

    public IntObjectPair() {
    }

    public IntObjectPair(Object b, int a) {
        this.b = b;
        this.a = a;
    }
}
