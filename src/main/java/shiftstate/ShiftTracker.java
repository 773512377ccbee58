package shiftstate;

/** Shift of the letters layout: 0 off, 1 shifted by the shift key, 2 shifted automatically, 3 caps lock. */
public final class ShiftTracker {
    public int state;

    public boolean isLocked() {
        return state == 3;
    }
}
